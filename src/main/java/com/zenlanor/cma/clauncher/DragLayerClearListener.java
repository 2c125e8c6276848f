/*
 * Animation listener that sets the drag layer's currentAnimator to null when an animation ends, so
 * the layer no longer refers to a finished animator.
 */
package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.AnimatorWrapper;
import com.zenlanor.cma.EmptyAnimatorWrapperListener;

class DragLayerClearListener extends EmptyAnimatorWrapperListener {
		final DragLayer dragLayer;

		DragLayerClearListener(final DragLayer dragLayer) {
			this.dragLayer = dragLayer;
		}

		@Override
		public void onEnd(final AnimatorWrapper anim) {
			dragLayer.currentAnimator = null;
		}
	}

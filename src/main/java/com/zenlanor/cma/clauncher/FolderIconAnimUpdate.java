/*
 * On each animation frame, moves the folder icon's drag preview state from a fixed start position
 * at scale 1 toward the target state by the animated fraction, then redraws the icon.
 */
package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.AnimatorCompat;

class FolderIconAnimUpdate implements AnimatorCompat.UpdateListener {
	final FolderIcon folderIcon;
	final float startX;
	final FolderIcon.PreviewItemInfo startState;
	final float startY;

	FolderIconAnimUpdate(FolderIcon folderIcon, float startX,
			FolderIcon.PreviewItemInfo startState, float startY) {
		this.folderIcon = folderIcon;
		this.startX = startX;
		this.startState = startState;
		this.startY = startY;
	}

	@Override
	public void onUpdate(AnimatorCompat animation) {
		final float glp = ((Float) animation.getAnimatedValue()).floatValue();
		final FolderIcon.PreviewItemInfo state = folderIcon.mDragItemState;
		// This is linear interpolation: with startX 10, target transX 30 and a fraction of 0.25,
		// transX becomes 10 + 20 * 0.25 = 15.
		state.transX = startX + (startState.transX - startX) * glp;
		state.transY = startY + (startState.transY - startY) * glp;
		state.scale = 1.0f + (startState.scale - 1.0f) * glp;
		folderIcon.invalidate();
	}
}

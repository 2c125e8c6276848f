/*
 * Moves the progress layout up and out while the scroll view rises into its place, for animated
 * values from 0 to height. The scroll view becomes visible as soon as movement starts. At the end,
 * the progress layout is hidden and the close button is shown.
 */
package com.zenlanor.cma.clauncher.memoryclean;

import android.animation.ValueAnimator;
import android.view.View;

class SlideUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final int height;
    final MemoryCleanAdActivity activity;

    SlideUpdateListener(MemoryCleanAdActivity a, int to) {
        activity = a;
        height = to;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        int value = (Integer) valueAnimator.getAnimatedValue();
        if (value > 0) {
            if (activity.scrollView.getVisibility() != View.VISIBLE) {
                activity.scrollView.setVisibility(View.VISIBLE);
            }
        }
        activity.processLayout.setTranslationY(-value);
        activity.scrollView.setTranslationY((float) height - value);
        // Only the final frame, where value reaches height, passes this check. For example, with
        // height 600 that is the frame where value is 600.
        if (height - value < 0.01) {
            activity.processLayout.setVisibility(View.GONE);
            activity.closeButton.setVisibility(View.VISIBLE);
        }
    }
}

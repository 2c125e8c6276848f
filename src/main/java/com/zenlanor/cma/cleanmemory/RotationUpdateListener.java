package com.zenlanor.cma.cleanmemory;

import android.animation.ValueAnimator;

/**
 * Turns the memory ring with the clean animation (0 to 720 degrees).
 */
class RotationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CleanMemoryLayer layer;

    RotationUpdateListener(CleanMemoryLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (layer.progressView != null) {
            layer.progressView.setRotation((Integer) animation.getAnimatedValue());
        }
    }
}

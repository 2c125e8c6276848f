package com.zenlanor.cma.cleanmemory;

import android.animation.Animator;

/**
 * The clean animation: while it runs the ring is not refreshed; at its end the ring shows the
 * new used memory and the freed memory is reported.
 */
class CleanAnimatorListener implements Animator.AnimatorListener {
    final CleanMemoryLayer layer;

    CleanAnimatorListener(CleanMemoryLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        ProgressImageView.animating = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ProgressImageView.animating = false;
        if (layer.progressView != null) {
            layer.progressView.setRotation(0);
        }
        new RefreshRunnable(layer).run();
        layer.showCleanResult();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        ProgressImageView.animating = false;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}

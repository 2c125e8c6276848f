/*
 * Holds the state shared by the view animators: the target view, a lazily built animator set,
 * timing settings, and the captured original alpha and scales. Callers chain the setters and then
 * call start(). start() does nothing while a set is running; otherwise it asks the subclass for a
 * set and starts it.
 */
package com.zenlanor.cma.clauncher.animation;

import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.zenlanor.cma.AnimatorSetCompat;

public abstract class ViewAnimator {
    protected View view;
    protected AnimatorSetCompat animatorSet;
    protected long startDelay = 10;
    protected long duration = 350;
    protected Interpolator interpolator = new LinearInterpolator();

    // Float.MIN_VALUE marks a value that has not been captured
    protected float originalAlpha = Float.MIN_VALUE;
    protected float originalScaleX = Float.MIN_VALUE;
    protected float originalScaleY = Float.MIN_VALUE;

    ViewAnimator(View view) {
        this.view = view;
    }

    public ViewAnimator setInterpolator(Interpolator interpolator) {
        if (interpolator != null) {
            this.interpolator = interpolator;
        }
        return this;
    }

    public boolean isRunning() {
        if (animatorSet != null) {
            return animatorSet.isRunning();
        }
        return false;
    }

    public void start() {
        if (isRunning()) {
            return;
        }

        // createAnimator() may return null, for example when the view is null, and then nothing
        // starts.
        animatorSet = createAnimator();
        if (animatorSet != null) {
            animatorSet.start();
        }
    }

    /**
     * Zero or negative delays are clamped to 1, not ignored. setDuration below differs: it keeps
     * the old value.
     */
    public ViewAnimator setStartDelay(long startDelay) {
        if (startDelay > 0) {
            this.startDelay = startDelay;
        } else {
            this.startDelay = 1;
        }
        return this;
    }

    public ViewAnimator setDuration(long duration) {
        if (duration > 0) {
            this.duration = duration;
        }
        return this;
    }

    protected abstract AnimatorSetCompat createAnimator();

}

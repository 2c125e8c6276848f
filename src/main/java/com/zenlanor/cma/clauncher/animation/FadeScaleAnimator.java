/*
 * Dims and shrinks one view and brings it back: over 530 ms alpha falls to 30 percent of its start
 * and scale to 30 percent, then both return. createAnimator() captures the starting alpha and
 * scale before building the set, and the listener writes them back on end or cancel. The static
 * factory at the bottom yields null below API 11, so callers must check for null.
 */
package com.zenlanor.cma.clauncher.animation;

import android.view.View;

import com.zenlanor.cma.AnimatorBuilder;
import com.zenlanor.cma.AnimatorSetCompat;
import com.zenlanor.cma.AnimatorWrapper;
import com.zenlanor.cma.EmptyAnimatorWrapperListener;
import com.zenlanor.cma.clauncher.util.SdkVersion;
import anim.compat.view.ViewAnimUtil;

public class FadeScaleAnimator extends ViewAnimator {

    private FadeScaleAnimator(View view) {
        super(view);
        duration = 530;
    }

    @Override
    protected AnimatorSetCompat createAnimator() {
        if (view == null) {
            return null;
        }

        float startAlpha = ViewAnimUtil.getAlpha(view);
        float startScale = ViewAnimUtil.getScale(view);
        // Both midpoints are relative to the start: alpha 0.8 and scale 1.0 give middle keyframes
        // of 0.24 and 0.3.
        float midScale = startScale * 0.3f;
        originalAlpha = startAlpha;
        originalScaleX = startScale;

        AnimatorBuilder alphaAnimBuilder = AnimatorBuilder.ofFloat(view, "alpha",
            startAlpha, startAlpha * 0.3F, startAlpha);
        AnimatorBuilder scaleXAnimBuilder = AnimatorBuilder.ofFloat(view, "scaleX",
            startScale, midScale, startScale);
        AnimatorBuilder scaleYAnimBuilder = AnimatorBuilder.ofFloat(view, "scaleY",
            startScale, midScale, startScale);

        // Configuration happens only when the set is first built. A second start() reuses that set
        // and its first keyframes.
        if (animatorSet == null) {
            animatorSet = new AnimatorSetCompat();
            animatorSet.playTogether(
                alphaAnimBuilder,
                scaleXAnimBuilder,
                scaleYAnimBuilder);

            animatorSet.setDuration(duration);
            animatorSet.setStartDelay(startDelay);
            animatorSet.setInterpolator(interpolator);
            animatorSet.attachListener(listener);
        }

        return animatorSet;

    }

    private EmptyAnimatorWrapperListener listener = new EmptyAnimatorWrapperListener() {
        @Override
        public void onEnd(AnimatorWrapper animation) {
            if (view != null) {
                view.clearAnimation();

                if (originalAlpha > Float.MIN_VALUE) {
                    ViewAnimUtil.setAlpha(view, originalAlpha);
                }
                // The single captured scale is written to both axes. A value not above
                // Float.MIN_VALUE, such as 0, means nothing is restored.
                if (originalScaleX > Float.MIN_VALUE) {
                    ViewAnimUtil.setScaleX(view, originalScaleX);
                    ViewAnimUtil.setScaleY(view, originalScaleX);
                }
            }
        }

        @Override
        public void onCancel(AnimatorWrapper animation) {
            if (view != null) {
                view.clearAnimation();

                if (originalAlpha > Float.MIN_VALUE) {
                    ViewAnimUtil.setAlpha(view, originalAlpha);
                }
                if (originalScaleX > Float.MIN_VALUE) {
                    ViewAnimUtil.setScaleX(view, originalScaleX);
                    ViewAnimUtil.setScaleY(view, originalScaleX);
                }
            }
        }
    };

    /**
     * Same API 11 guard as the other animators; null is returned otherwise.
     */
    public static final FadeScaleAnimator create(View icon) {
        if (SdkVersion.isApi11OrLater()) {
            return new FadeScaleAnimator(icon);
        } else {
            return null;
        }
    }
}

/*
 * Grows one view from zero to full size on both axes over 400 ms. Unlike the animators that read
 * the view first, createAnimator() uses fixed keyframes 0 to 1 and sets the stored original scale
 * to 1. As a result the listener leaves a non-null view at scale 1 when the set ends or is
 * cancelled.
 */
package com.zenlanor.cma.clauncher.animation;

import android.view.View;

import com.zenlanor.cma.AnimatorBuilder;
import com.zenlanor.cma.AnimatorSetCompat;
import com.zenlanor.cma.AnimatorWrapper;
import com.zenlanor.cma.EmptyAnimatorWrapperListener;
import com.zenlanor.cma.clauncher.util.SdkVersion;
import anim.compat.view.ViewAnimUtil;

public class ScaleInAnimator extends ViewAnimator {

    private ScaleInAnimator(View view) {
        super(view);
        duration = 400;
    }

    @Override
    protected AnimatorSetCompat createAnimator() {
        if (view == null) {
            return null;
        }

        // Fixed at 1 rather than read from the view, so a view scaled differently beforehand ends
        // at 1, not at its earlier scale. This value also serves as the Y end keyframe.
        originalScaleX = 1;

        AnimatorBuilder scaleXAnimBuilder = AnimatorBuilder.ofFloat(view, "scaleX", 0, 1.0f);
        AnimatorBuilder scaleYAnimBuilder =
            AnimatorBuilder.ofFloat(view, "scaleY", 0, originalScaleX);

        // Built once and reused on later starts, so duration, delay and interpolator set after the
        // first start have no effect.
        if (animatorSet == null) {
            animatorSet = new AnimatorSetCompat();
            animatorSet.playTogether(scaleXAnimBuilder, scaleYAnimBuilder);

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

                if (originalScaleX > Float.MIN_VALUE) {
                    ViewAnimUtil.setScaleX(view, originalScaleX);
                    ViewAnimUtil.setScaleY(view, originalScaleX);
                }
            }
        }
    };

    public static final ScaleInAnimator create(View icon) {
        if (SdkVersion.isApi11OrLater()) {
            return new ScaleInAnimator(icon);
        } else {
            return null;
        }
    }
}

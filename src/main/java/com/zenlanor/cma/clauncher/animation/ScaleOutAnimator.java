/*
 * Shrinks one view from full size to zero on both axes over 400 ms. createAnimator() uses fixed
 * keyframes 1 to 0 and stores 1 as the original scale. The listener writes that 1 back to both
 * axes on end or cancel, so once the set finishes the view is shown at full scale again. The
 * factory returns null below API 11.
 */
package com.zenlanor.cma.clauncher.animation;

import android.view.View;

import com.zenlanor.cma.AnimatorBuilder;
import com.zenlanor.cma.AnimatorSetCompat;
import com.zenlanor.cma.AnimatorWrapper;
import com.zenlanor.cma.EmptyAnimatorWrapperListener;
import com.zenlanor.cma.clauncher.util.SdkVersion;
import anim.compat.view.ViewAnimUtil;

public class ScaleOutAnimator extends ViewAnimator {

    private ScaleOutAnimator(View view) {
        super(view);
        duration = 400;
    }

    @Override
    protected AnimatorSetCompat createAnimator() {
        if (view == null) {
            return null;
        }

        // Fixed at 1 rather than read from the view. It is the Y start keyframe and also the value
        // the listener restores.
        originalScaleX = 1;

        AnimatorBuilder scaleXAnimBuilder = AnimatorBuilder.ofFloat(view, "scaleX", 1.0f, 0);
        AnimatorBuilder scaleYAnimBuilder =
            AnimatorBuilder.ofFloat(view, "scaleY", originalScaleX, 0);

        // Configured only on the first build. Later starts replay this set unchanged.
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

    public static final ScaleOutAnimator create(View icon) {
        if (SdkVersion.isApi11OrLater()) {
            return new ScaleOutAnimator(icon);
        } else {
            return null;
        }
    }
}

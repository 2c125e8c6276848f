/*
 * Gives one view a small bounce: over 330 ms both axes run through seven scale keyframes around
 * the starting scale and settle back on it. The factory returns null below API 11. On each start()
 * the base class calls createAnimator(), which captures the scale for both axes and builds the
 * animator set on the first call only. The listener restores the captured scales when the set ends
 * or is cancelled.
 */
package com.zenlanor.cma.clauncher.animation;

import android.view.View;

import com.zenlanor.cma.AnimatorBuilder;
import com.zenlanor.cma.AnimatorSetCompat;
import com.zenlanor.cma.AnimatorWrapper;
import com.zenlanor.cma.EmptyAnimatorWrapperListener;
import com.zenlanor.cma.clauncher.util.SdkVersion;
import anim.compat.view.ViewAnimUtil;

public class BounceAnimator extends ViewAnimator {

    private BounceAnimator(View view) {
        super(view);
        duration = 330;
    }

    public static final BounceAnimator create(View icon) {
        if (SdkVersion.isApi11OrLater()) {
            return new BounceAnimator(icon);
        } else {
            return null;
        }
    }

    @Override
    protected AnimatorSetCompat createAnimator() {
        if (view == null) {
            return null;
        }

        // Example with scale 1.0: the keyframes run 1.0, 0.97, 1.0, 1.03, 1.0, 0.98, 1.0, which is
        // a dip, an overshoot and a smaller dip, ending on the starting scale.
        float scale = ViewAnimUtil.getScale(view);
        float subScale1 = 0.97f * scale;
        float midScale2 = 1.0f * scale;
        float midScale3 = 1.03f * scale;
        float subScale2 = 0.98f * scale;
        // X and Y are captured here. originalAlpha stays unset, so the listener
        // restores scaleX and scaleY.
        originalScaleX = scale;
        originalScaleY = scale;

        AnimatorBuilder scaleXAnimBuilder = AnimatorBuilder.ofFloat(view, "scaleX", scale, subScale1, midScale2, midScale3, midScale2, subScale2, midScale2);
        AnimatorBuilder scaleYAnimBuilder = AnimatorBuilder.ofFloat(view, "scaleY", scale, subScale1, midScale2, midScale3, midScale2, subScale2, midScale2);

        // Built once. On later starts the earlier set, with keyframes from the first captured
        // scale, is reused and the builders made above go unused.
        if (animatorSet == null) {
            animatorSet = new AnimatorSetCompat();
            animatorSet.playTogether(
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
            // Each axis is restored on its own test, so a captured scale of 0 on either axis is
            // skipped rather than written back.
            if (view != null) {
                view.clearAnimation();

                if (originalAlpha > Float.MIN_VALUE) {
                    ViewAnimUtil.setAlpha(view, originalAlpha);
                }
                if (originalScaleX > Float.MIN_VALUE) {
                    ViewAnimUtil.setScaleX(view, originalScaleX);
                }
                if (originalScaleY > Float.MIN_VALUE) {
                    ViewAnimUtil.setScaleY(view, originalScaleY);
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
                }

                if (originalScaleY > Float.MIN_VALUE) {
                    ViewAnimUtil.setScaleY(view, originalScaleY);
                }
            }
        }
    };
}

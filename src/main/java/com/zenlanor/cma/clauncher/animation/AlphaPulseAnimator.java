/*
 * Plays a short pulse on one view: over 250 ms its alpha dips to 0.5 and its scale to 85 percent,
 * then both return to their starting values. On each start() the base class calls
 * createAnimator(), which captures the starting values into the shared original fields and builds
 * the set. The listener writes those captured values back when the set ends or is cancelled.
 */
package com.zenlanor.cma.clauncher.animation;

import android.view.View;

import com.zenlanor.cma.AnimatorBuilder;
import com.zenlanor.cma.AnimatorSetCompat;
import com.zenlanor.cma.AnimatorWrapper;
import com.zenlanor.cma.EmptyAnimatorWrapperListener;
import com.zenlanor.cma.clauncher.util.SdkVersion;
import anim.compat.view.ViewAnimUtil;

public class AlphaPulseAnimator extends ViewAnimator {

    private AlphaPulseAnimator(View view) {
        super(view);
        duration = 250;
    }

    /**
     * Returns null below API 11, so callers must check the result before chaining setters or
     * calling start().
     */
    public static final AlphaPulseAnimator create(View icon) {
        if (SdkVersion.isApi11OrLater()) {
            return new AlphaPulseAnimator(icon);
        } else {
            return null;
        }
    }

    @Override
    protected AnimatorSetCompat createAnimator() {
        if (view == null) {
            return null;
        }

        float startAlpha = ViewAnimUtil.getAlpha(view);
        float startScale = ViewAnimUtil.getScale(view);
        // Example: a start scale of 1.0 gives 0.85 at the middle keyframe. The alpha midpoint
        // below is the fixed value 0.5, so a view starting at alpha 0.4 brightens slightly and
        // then goes back.
        float midScale = startScale * 0.85f;
        originalAlpha = startAlpha;
        originalScaleX = startScale;

        AnimatorBuilder alphaAnimBuilder = AnimatorBuilder.ofFloat(view, "alpha", startAlpha, 0.5f, startAlpha);
        AnimatorBuilder scaleXAnimBuilder = AnimatorBuilder.ofFloat(view, "scaleX", startScale, midScale, startScale);
        AnimatorBuilder scaleYAnimBuilder = AnimatorBuilder.ofFloat(view, "scaleY", startScale, midScale, startScale);


        // The set is built and configured only on the first call. Later calls drop the new
        // builders and return the earlier set, so setters applied after the first start do not
        // reach it, while the original fields above are still refreshed.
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

                // Only one scale value is captured, so it is written to both axes. A captured
                // alpha of 0 fails this test and is left as the animation ended.
                if (originalAlpha > Float.MIN_VALUE) {
                    ViewAnimUtil.setAlpha(view, originalAlpha);
                }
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
}

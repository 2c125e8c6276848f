/*
 * Maps progress through four parabolic arcs. It reaches 1 at 0.3636, then dips to 0.75, 0.9375 and
 * 0.984375 between returns to 1, and ends at 1 for input 1.
 */
package com.zenlanor.cma.keyguard.view;

import android.view.animation.Interpolator;

public class BounceInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        if (input < 0.36363636363636365D) {
            return 7.5625F * input * input;
        }
        if (input < 0.7272727272727273D) {
            return 7.5625F * (input - 0.54545456F) * (input - 0.54545456F) + 0.75F;
        }
        if (input < 0.9090909090909091D) {
            return 7.5625F * (input - 0.8181818F) * (input - 0.8181818F) + 0.9375F;
        }
        return 7.5625F * (input - 0.95454544F) * (input - 0.95454544F) + 0.984375F;
    }

}

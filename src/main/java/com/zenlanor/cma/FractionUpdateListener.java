/*
 * Turns an animator update into a pair of complementary fractions; for example, animated value
 * 0.25 gives 0.75 and 0.25.
 */
package com.zenlanor.cma;

public abstract class FractionUpdateListener implements AnimatorCompat.UpdateListener {
    @Override
    public void onUpdate(AnimatorCompat animator) {
        float fraction = (Float) animator.getAnimatedValue();
        onFractionChanged(1.0f - fraction, fraction);
    }

    public abstract void onFractionChanged(float fraction1, float fraction2);
}

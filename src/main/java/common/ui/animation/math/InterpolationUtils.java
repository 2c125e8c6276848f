package common.ui.animation.math;

/**
 * Float arithmetic shared by animation curves.
 */
public class InterpolationUtils {

    private InterpolationUtils() {
    }

    /**
     * base + (value - offset) * factor: a straight line through (offset, base) with slope factor.
     * E.g. (t, 0.85f, 1f, 0.85f) is the last stretch of an interpolator ending at 1, and
     * (1f, v, 0.15f, 1f) falls from 1.15 to 1 as v goes from 0 to 1.
     */
    public static float interpolate(float value, float offset, float factor, float base) {
        return base + (value - offset) * factor;
    }
}

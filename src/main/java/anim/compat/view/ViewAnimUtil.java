package anim.compat.view;

import android.view.View;

/**
 * Static access to a view's animatable properties (alpha, scale, translation), so animation
 * listeners can read and set them on any View.
 */
public class ViewAnimUtil {

    private ViewAnimUtil() {
    }

    public static float getAlpha(View view) {
        return view.getAlpha();
    }

    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }

    public static float getViewAlpha(View view) {
        return view.getAlpha();
    }

    public static void setViewAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }

    public static void applyAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }

    /**
     * The view's scale, read from scaleX (callers scale both axes alike).
     */
    public static float getScale(View view) {
        return view.getScaleX();
    }

    public static float getScaleX(View view) {
        return view.getScaleX();
    }

    public static void setScaleX(View view, float scaleX) {
        view.setScaleX(scaleX);
    }

    public static void setScaleY(View view, float scaleY) {
        view.setScaleY(scaleY);
    }

    public static void setTranslationX(View view, float translationX) {
        view.setTranslationX(translationX);
    }

    public static float getTranslationY(View view) {
        return view.getTranslationY();
    }

    public static void setTranslationY(View view, float translationY) {
        view.setTranslationY(translationY);
    }

    public static void setViewTranslationY(View view, float translationY) {
        view.setTranslationY(translationY);
    }
}

/*
 * Listens to the fade-in that ends an expand: it makes the forecast panel fully transparent when
 * the fade starts, and it clears the layer's animating flag when the fade ends or is cancelled.
 */
package com.zenlanor.cma.clauncher.leftscreen.layers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ExpandAlphaListener extends AnimatorListenerAdapter {
    final LeftScreenWeatherLayer layer;

    ExpandAlphaListener(LeftScreenWeatherLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        layer.forecastPanel.setAlpha(0f);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        layer.animating = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        layer.animating = false;
    }
}

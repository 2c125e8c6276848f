/*
 * Clears the weather layer's animating flag when the collapse height animation ends or is
 * cancelled, so the toggle accepts taps again afterwards.
 */
package com.zenlanor.cma.clauncher.leftscreen.layers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CollapseEndListener extends AnimatorListenerAdapter {
    final LeftScreenWeatherLayer layer;

    CollapseEndListener(LeftScreenWeatherLayer layer) {
        this.layer = layer;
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

/*
 * Writes each animated integer from the collapse animator into the weather container's layout
 * height, so the card shrinks frame by frame.
 */
package com.zenlanor.cma.clauncher.leftscreen.layers;

import android.animation.ValueAnimator;
import android.widget.LinearLayout;

class CollapseHeightUpdater implements ValueAnimator.AnimatorUpdateListener {
    final LeftScreenWeatherLayer layer;

    CollapseHeightUpdater(LeftScreenWeatherLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        int height = (Integer) valueAnimator.getAnimatedValue();
        // The cast requires the container's parent to use LinearLayout params; reassigning the
        // params below is what requests the new layout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layer.weatherContainer.getLayoutParams();
        params.height = height;
        layer.weatherContainer.setLayoutParams(params);
    }
}

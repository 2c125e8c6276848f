/*
 * A Runnable that makes the container's first child visible and plays the platform fade-in
 * animation on it, loading a new Animation on each run. The container must already have a child at
 * index 0 when this runs, because getChildAt returns null otherwise.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

final class FadeInFirstChild implements Runnable {

    final Context context;
    final ViewGroup container;

    FadeInFirstChild(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
    }

    @Override
    public void run() {
        Animation fadeIn = AnimationUtils.loadAnimation(context,
                android.R.anim.fade_in);
        // The child is made visible before the animation starts, because an invisible view draws
        // nothing; it stays visible after the fade ends.
        container.getChildAt(0).setVisibility(View.VISIBLE);
        container.getChildAt(0).startAnimation(fadeIn);
    }

}

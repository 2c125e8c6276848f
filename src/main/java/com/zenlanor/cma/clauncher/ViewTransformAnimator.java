/*
 * Scales a view uniformly as a fraction moves, from 1.5 toward 1. Scale is from times 1.5 plus to,
 * so from 1, to 0 gives 1.5 and from 0.5, to 0.5 gives 1.25. A null view is skipped.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;

import com.zenlanor.cma.FractionUpdateListener;
import anim.compat.view.ViewAnimUtil;

class ViewTransformAnimator extends FractionUpdateListener {
    final View view;

    ViewTransformAnimator(Launcher launcher, View view){
        this.view = view;
    }

    @Override
    public void onFractionChanged(float from, float to) {
        if (view != null) {
            float scale = from * 1.5f + to * 1f;
            ViewAnimUtil.setScaleX(view, scale);
            ViewAnimUtil.setScaleY(view, scale);
        }
    }
}

/*
 * Scales a view as a fraction moves, blending its X and Y scale from startX and startY toward 1.5.
 * With from 0.5, to 0.5 and startX 1, scale X is 1.25. A null view is ignored.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;

import com.zenlanor.cma.FractionUpdateListener;
import anim.compat.view.ViewAnimUtil;

class TranslateAnimator extends FractionUpdateListener {
    final View view;
    final float startX;
    final float startY;

    TranslateAnimator(Launcher launcher, View view, float startX, float startY){
        this.view = view;
        this.startX = startX;
        this.startY = startY;
    }

    @Override
    public void onFractionChanged(float from, float to) {
        if (view != null) {
            ViewAnimUtil.setScaleX(view, from * startX + to * 1.5f);
            ViewAnimUtil.setScaleY(view, from * startY + to * 1.5f);
        }
    }
}

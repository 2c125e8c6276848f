/*
 * Reverse of the cross-fade: as the fraction moves, the view's alpha follows from and the
 * workspace's follows to, so from 0.75, to 0.25 gives 0.75 and 0.25. A null view or workspace is
 * skipped.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;

import com.zenlanor.cma.FractionUpdateListener;
import anim.compat.view.ViewAnimUtil;

class SwapFadeAnimator extends FractionUpdateListener {
    final Launcher launcher;
    final View view;

    SwapFadeAnimator(Launcher launcher, View view){
        this.launcher = launcher;
        this.view = view;
    }

    @Override
    public void onFractionChanged(float from, float to) {
        if (view != null) {
            ViewAnimUtil.setAlpha(view, from * 1f + to * 0f);
        }
        if (launcher.workspaceView != null) {
            ViewAnimUtil.setAlpha(launcher.workspaceView, from * 0f + to * 1f);
        }
    }
}

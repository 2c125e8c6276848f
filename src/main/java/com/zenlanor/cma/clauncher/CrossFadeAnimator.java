/*
 * Cross-fades a view in and the launcher workspace out as an animation fraction moves: view alpha
 * follows to and workspace alpha follows from, so from 0.75, to 0.25 gives 0.25 and 0.75. Either
 * view may be null and is then skipped.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;

import com.zenlanor.cma.FractionUpdateListener;
import anim.compat.view.ViewAnimUtil;

class CrossFadeAnimator extends FractionUpdateListener{
    final Launcher launcher;
    final View view;

    CrossFadeAnimator(Launcher launcher, View view){
        this.launcher = launcher;
        this.view = view;
    }

    @Override
    public void onFractionChanged(float from, float to) {
        if (view != null) {
            ViewAnimUtil.setAlpha(view, from * 0f + to * 1f);
        }
        if (launcher.workspaceView != null) {
            ViewAnimUtil.setAlpha(launcher.workspaceView, from * 1f + to * 0f);
        }
    }
}

/*
 * Drives the end of a transition away from a view. Halfway through the animation it tells the
 * launcher to finish the transition. At the end it removes the view and hands the transition to
 * the view if it is lifecycle-aware. It then restores the workspace fully opaque and visible
 * before signalling that the transition is over.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;

import com.zenlanor.cma.AnimatorCompat;
import com.zenlanor.cma.AnimatorWrapper;
import com.zenlanor.cma.EmptyAnimatorWrapperListener;
import anim.compat.view.ViewAnimUtil;

class DelayedViewAnimatorListener extends EmptyAnimatorWrapperListener {
    final Launcher launcher;
    final int duration;
    final View view;
    final Launcher targetLauncher;
    final AnimatorCompat callback;

    DelayedViewAnimatorListener(Launcher launcher, int duration, View view, Launcher targetLauncher, AnimatorCompat callback){
        this.launcher = launcher;
        this.duration = duration;
        this.view = view;
        this.targetLauncher = targetLauncher;
        this.callback = callback;
    }

    @Override
    public void onStart(AnimatorWrapper animation) {
        // The delay is half of duration in milliseconds with integer division, so 300 gives 150
        // and 301 also gives 150.
        launcher.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                launcher.finishTransition();
            }
        }, duration / 2);
    }

    @Override
    public void onEnd(AnimatorWrapper animation) {
        view.setVisibility(View.GONE);
        // Lifecycle-aware views are told with true here, while ViewAnimatorListener passes false.
        if (view instanceof AppsLifecycle) {
            ((AppsLifecycle) view).onTransition(targetLauncher, callback, true);
        }
        if (launcher.workspaceView != null) {
            // Alpha is reset to 1 because the fade animators may have left the workspace partly or
            // fully transparent.
            ViewAnimUtil.setAlpha(launcher.workspaceView, 1f);
            launcher.workspaceView.setVisibility(View.VISIBLE);
            launcher.checkDragScroll(launcher.workspaceView);
        }
        // Runs last, after the workspace is visible again.
        launcher.onTransitionEnd();
    }
}

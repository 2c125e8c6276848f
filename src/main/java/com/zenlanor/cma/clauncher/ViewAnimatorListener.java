/*
 * Prepares and finishes an animation that brings a view in over the workspace. On start it clears
 * the view's translation and makes it visible, telling the launcher only when animateIn is set. On
 * end it resets scale to 1, hands the transition to a lifecycle-aware view, hides the workspace
 * and checks drag scrolling for the apps content.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;

import com.zenlanor.cma.AnimatorCompat;
import com.zenlanor.cma.AnimatorWrapper;
import com.zenlanor.cma.EmptyAnimatorWrapperListener;
import anim.compat.view.ViewAnimUtil;

class ViewAnimatorListener extends EmptyAnimatorWrapperListener {
    final Launcher launcher;
    final View view;
    final boolean animateIn;
    final Launcher targetLauncher;
    final AnimatorCompat callback;

    ViewAnimatorListener(Launcher launcher, View view, boolean animateIn, Launcher targetLauncher, AnimatorCompat callback){
        this.launcher = launcher;
        this.view = view;
        this.animateIn = animateIn;
        this.targetLauncher = targetLauncher;
        this.callback = callback;
    }

    @Override
    public void onStart(AnimatorWrapper animation) {
        ViewAnimUtil.setTranslationX(view, 0f);
        ViewAnimUtil.setTranslationY(view, 0f);
        view.setVisibility(View.VISIBLE);
        if (animateIn) {
            launcher.onAnimateStart();
        }
    }

    @Override
    public void onEnd(AnimatorWrapper animation) {
        // Scale is reset because the scale animators can end at other values, such as 1.5 in
        // TranslateAnimator.
        ViewAnimUtil.setScaleX(view, 1);
        ViewAnimUtil.setScaleY(view, 1);
        if (view instanceof AppsLifecycle) {
            ((AppsLifecycle) view).onTransition(targetLauncher, callback, false);
        }
        if (launcher.workspaceView != null) {
            // Alpha 0 plus INVISIBLE keeps the workspace hidden yet still laid out, unlike GONE.
            ViewAnimUtil.setAlpha(launcher.workspaceView, 0f);
            launcher.workspaceView.setVisibility(View.INVISIBLE);
        }
        launcher.checkDragScroll(launcher.appsCustomizeContent);
    }
}

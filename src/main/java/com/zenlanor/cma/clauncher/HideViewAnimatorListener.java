/*
 * Sets the launcher's tips view to GONE once an animation ends, so it stays on screen while the
 * animation plays and stops taking layout space afterwards.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;

import com.zenlanor.cma.EmptyAnimatorWrapperListener;
import com.zenlanor.cma.AnimatorWrapper;

class HideViewAnimatorListener extends EmptyAnimatorWrapperListener {
    final Launcher launcher;

    HideViewAnimatorListener(Launcher launcher){
        this.launcher = launcher;
    }

    @Override
    public void onEnd(AnimatorWrapper animation) {
        launcher.tipsView.setVisibility(View.GONE);
    }
}

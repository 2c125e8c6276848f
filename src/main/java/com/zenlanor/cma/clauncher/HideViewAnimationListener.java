/*
 * Hides its target view with GONE once the animation ends; start and repeat events do nothing, and
 * the PrivacyView argument is not stored.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;
import android.view.animation.Animation;

class HideViewAnimationListener implements Animation.AnimationListener {
    final View target;

    HideViewAnimationListener(PrivacyView privacyView, View target) {
        this.target = target;
    }

    @Override
	public void onAnimationEnd(Animation animation) {
        this.target.setVisibility(View.GONE);
    }

    @Override
	public void onAnimationRepeat(Animation animation) {
    }

    @Override
	public void onAnimationStart(Animation animation) {
    }
}

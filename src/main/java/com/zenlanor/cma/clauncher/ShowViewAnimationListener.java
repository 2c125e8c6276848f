/*
 * Makes its target view VISIBLE as soon as the animation starts, so the view is shown while it
 * animates; end and repeat events do nothing.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;
import android.view.animation.Animation;

class ShowViewAnimationListener implements Animation.AnimationListener {
    final View target;

    ShowViewAnimationListener(PrivacyView privacyView, View target) {
        this.target = target;
    }

    @Override
	public void onAnimationEnd(Animation animation) {
    }

    @Override
	public void onAnimationRepeat(Animation animation) {
    }

    @Override
	public void onAnimationStart(Animation animation) {
        this.target.setVisibility(View.VISIBLE);
    }
}

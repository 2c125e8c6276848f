package com.zenlanor.cma.clauncher;

import android.view.View;
import android.view.animation.Animation;

class HideListAnimationListener implements Animation.AnimationListener {
    final SelectAppList2 list;

    HideListAnimationListener(SelectAppList2 list) {
        this.list = list;
    }

    @Override
	public void onAnimationEnd(Animation animation) {
        // Detach the finished animation before hiding and clearing the list, then show the main
        // view in its place. 0 is View.VISIBLE.
        this.list.selectLayout.clearAnimation();
        this.list.selectLayout.setVisibility(View.GONE);
        this.list.selectLayout.clearItems();
        this.list.mainView.setVisibility(View.VISIBLE);
    }

    @Override
	public void onAnimationRepeat(Animation animation) {
    }

    @Override
	public void onAnimationStart(Animation animation) {
    }
}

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
        // Detach the finished animation before hiding and resetting the list, then show the empty
        // view in its place. 0 is View.VISIBLE.
        this.list.listView.clearAnimation();
        this.list.listView.setVisibility(View.GONE);
        this.list.listView.reset();
        this.list.emptyView.setVisibility(0);
    }

    @Override
	public void onAnimationRepeat(Animation animation) {
    }

    @Override
	public void onAnimationStart(Animation animation) {
    }
}

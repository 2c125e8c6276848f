package com.zenlanor.cma.keyguard.fortysevendeg.swipelistview;

import lib.animation.core.Animation2Listener;
import lib.animation.core.Animation2;

class AnimationEndListener extends Animation2Listener {
    final AppInfo owner;

    AnimationEndListener(AppInfo appInfo) {
        this.owner = appInfo;
    }

    /**
     * Refreshes the owner's list first, then finishes its animation.
     */
    @Override
    public void onAnimationEnd(Animation2 animation) {
        owner.listView.refresh();
        owner.finishAnimation();
    }
}

/*
 * When an animation ends, it asks the owning AppInfo's list view to refresh and then calls
 * finishAnimation on the owner, in that order.
 */
package com.zenlanor.cma.keyguard.fortysevendeg.swipelistview;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class AnimationEndListener extends AnimatorListenerAdapter {
    final AppInfo owner;

    AnimationEndListener(AppInfo appInfo) {
        this.owner = appInfo;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.listView.refresh();
        owner.finishAnimation();
    }
}

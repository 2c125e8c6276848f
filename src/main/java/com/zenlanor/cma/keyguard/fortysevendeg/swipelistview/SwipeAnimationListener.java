/*
 * Tracks one swipe animation on the owning AppInfo, setting animating to true at the start and
 * false at the end. When built with shouldOpen, the end callback first closes the opened items and
 * then opens the item for the given front view and position. finishAnimation runs after that.
 */
package com.zenlanor.cma.keyguard.fortysevendeg.swipelistview;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class SwipeAnimationListener extends AnimatorListenerAdapter {

    final AppInfo owner;
    final boolean shouldOpen;
    final View frontView;
    final int position;

    SwipeAnimationListener(final AppInfo appInfo, final boolean shouldOpen, final View frontView, final int position) {
        this.owner = appInfo;
        this.shouldOpen = shouldOpen;
        this.frontView = frontView;
        this.position = position;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        owner.animating = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (shouldOpen) {
            owner.closeOpenedItems();
            owner.openItem(frontView, position, true);
        }
        owner.finishAnimation();
        // animating is cleared only after finishAnimation has returned.
        owner.animating = false;
    }
}

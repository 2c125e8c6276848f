/*
 * Ends a drag when a nineoldandroids animation of the drag image finishes, unless a swap or remove
 * animation is still running.
 */
package com.zenlanor.cma;

import com.nineoldandroids.animation.Animator;

class DragAnimatorListener implements Animator.AnimatorListener {
    final DragGridView gridView;
    
    DragAnimatorListener(DragGridView gridView) {
        this.gridView = gridView;
    }

    // animation cancelled
    @Override
    public void onAnimationCancel(Animator animation) {
    }

    // animation ended
    @Override
    public void onAnimationEnd(Animator animation) {
        // Cleared first because the swap and remove listeners finish the drag only while
        // positionChanged is false, so a later finish by them is allowed.
        gridView.positionChanged = false;
        if (!gridView.animating && gridView.dragState.dragImage != null) {
            gridView.dragState.dragImage.clearAnimation();
            gridView.stopDrag();
        }
    }

    // animation repeated
    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    // animation started
    @Override
    public void onAnimationStart(Animator animation) {
    }
}

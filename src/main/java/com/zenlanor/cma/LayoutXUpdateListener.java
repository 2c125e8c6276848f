/*
 * Moves the floating drag image horizontally: each animation frame writes the animated value into
 * dragParams.x and pushes the params to the window manager.
 */
package com.zenlanor.cma;

import com.nineoldandroids.animation.ValueAnimator;

class LayoutXUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final DragGridView gridView;

     LayoutXUpdateListener(DragGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator target) {
        // Frames after the drag image is gone are ignored; the animator must produce Integer
        // values, or the cast throws.
        if (gridView.dragState.dragImage != null) {
            gridView.dragParams.x = (Integer)target.getAnimatedValue();
            gridView.windowManager.updateViewLayout(gridView.dragState.dragImage,
                    gridView.dragParams);
        }
    }
}

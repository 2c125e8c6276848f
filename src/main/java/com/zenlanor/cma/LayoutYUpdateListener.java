/*
 * Moves the floating drag image vertically: each animation frame writes the animated value into
 * dragParams.y and pushes the params to the window manager.
 */
package com.zenlanor.cma;

import com.nineoldandroids.animation.ValueAnimator;

class LayoutYUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final DragGridView gridView;

    LayoutYUpdateListener(DragGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator target) {
        // Frames after the drag image is gone are ignored; the animator must produce Integer
        // values, or the cast throws.
        if (gridView.dragState.dragImage != null) {
            gridView.dragParams.y = (Integer)target.getAnimatedValue();
            gridView.windowManager.updateViewLayout(gridView.dragState.dragImage,
                    gridView.dragParams);
        }
    }
}

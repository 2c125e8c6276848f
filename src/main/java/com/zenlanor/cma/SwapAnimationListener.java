/*
 * Finishes a two-item swap after its view animation. It exchanges the two entries in the adapter
 * list, records the new drag position and, when finishDrag is set, ends the drag.
 */
package com.zenlanor.cma;

import android.view.View;
import android.view.animation.Animation;

import java.util.List;

class SwapAnimationListener implements Animation.AnimationListener {
    final boolean finishDrag;
    final DragGridView gridView;
    final int fromPosition;
    final int toPosition;
    final View view;

    SwapAnimationListener(DragGridView gridView, View view, int fromPosition,
            int toPosition, boolean finishDrag) {
        this.gridView = gridView;
        this.view = view;
        this.fromPosition = fromPosition;
        this.toPosition = toPosition;
        this.finishDrag = finishDrag;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.clearAnimation();

        DataListAdapter adapter = gridView.dragAdapter;
        List<GridItem> items = adapter.items;
        // Example: from 1 to 3 in [A,B,C,D] gives [A,D,C,B]. Out-of-range indices skip the swap,
        // but dragPosition and animating are still updated.
        if (fromPosition >= 0 && fromPosition < items.size()
                && toPosition >= 0 && toPosition < items.size()) {
            GridItem fromItem = items.get(fromPosition);
            GridItem toItem = items.get(toPosition);
            items.set(fromPosition, toItem);
            items.set(toPosition, fromItem);
            adapter.notifyDataSetChanged();
        }
        gridView.dragState.dragPosition = toPosition;
        gridView.animating = false;

        // The drag stops only if no newer position change has happened and the drag image still
        // exists.
        if (finishDrag && !gridView.positionChanged
                && gridView.dragState.dragImage != null) {
            gridView.dragState.dragImage.clearAnimation();
            gridView.stopDrag();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}

/*
 * Runs as each of several item views finishes its move animation. The grid's shared animCount
 * tracks the animations still running, and only the last one to finish commits the reordering to
 * the adapter list. That last one then ends the drag if a drop was waiting.
 */
package com.zenlanor.cma;

import android.view.View;
import android.view.animation.Animation;

import java.util.List;

class RemoveAnimationListener implements Animation.AnimationListener {
    final DragGridView gridView;
    final int fromPosition;
    final int toPosition;
    final View view;
    
    RemoveAnimationListener(DragGridView gridView, View view, int fromPosition, int toPosition) {
        this.gridView = gridView;
        this.view = view;
        this.fromPosition = fromPosition;
        this.toPosition = toPosition;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        gridView.animCount--;
        view.clearAnimation();
        
        // Example: moving from 2 to 5 in [A,B,C,D,E,F] removes C and inserts it at 5, giving
        // [A,B,D,E,F,C], and indices 2 through 5 are then scanned for items not in place. If
        // either index is out of range the list is left alone, but dragPosition and animating are
        // still updated.
        if (gridView.animCount <= 0) {
            DataListAdapter adapter = gridView.dragAdapter;
            List<GridItem> items = adapter.items;
            int start = fromPosition;
            int end = toPosition;
            if (start >= 0 && start < items.size() && end >= 0 && end < items.size()) {
                GridItem moved = items.get(start);
                items.remove(moved);
                items.add(end, moved);
                // Swapped so the scan runs from the lower index to the higher one, whichever way
                // the item moved.
                if (start >= end) {
                    int tmp = end;
                    end = start;
                    start = tmp;
                }
                // items that are not in place go back to their original position
                for (; start <= end; start++) {
                    GridItem item = items.get(start);
                    if (!item.isInPlace()) {
                        items.remove(item);
                        items.add(item.getOriginalPosition(), item);
                    }
                }
                adapter.notifyDataSetChanged();
            }
            gridView.dragState.dragPosition = toPosition;
            gridView.animating = false;
            
            // The drag ends here only when a drop arrived during the animation and no newer
            // position change is pending.
            if (gridView.dropPending && !gridView.positionChanged &&
                    gridView.dragState.dragImage != null) {
                gridView.dragState.dragImage.clearAnimation();
                gridView.stopDrag();
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}

package com.zenlanor.cma.keyguard.fortysevendeg.swipelistview;

/**
 * Listener of a SwipeListView with empty defaults; override the events of interest.
 */
public abstract class SwipeListListener implements SwipeListener {

    /**
     * A swipe of the row at position starts. action is the kind of swipe (0 dismiss, 1 open),
     * right is its direction.
     */
    public void onStartOpen(int position, int action, boolean right) {
    }

    @Override
    public void onOpened(int position, int state, boolean openStateChanged) {
    }

    @Override
    public void onDismiss(int[] reverseSortedPositions) {
    }
}

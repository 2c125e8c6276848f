package com.zenlanor.cma;

class DragStartRunnable implements Runnable {
    final DragGridView gridView;
    private volatile int snapshot;

    DragStartRunnable(DragGridView gridView) {
        this.gridView = gridView;
        // Snapshot taken at construction. Any exchange counted afterwards makes run() do nothing,
        // so a stale delayed move is dropped.
        snapshot = this.gridView.exchangeCount;
    }

    @Override
    public void run() {
        // only move if no other exchange happened since this runnable was created
        if (gridView.exchangeCount == snapshot) {
            gridView.moveItem(gridView.dragState.dragPosition,
                    gridView.dragState.targetPosition, false);
        }
    }
}

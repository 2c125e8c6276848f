package com.zenlanor.cma.clauncher;

/**
 * Takes a finished drag view out of the drag layer.
 */
class RemoveDragViewRunnable implements Runnable {
    private final DragRegionView dragView;

    RemoveDragViewRunnable(DragRegionView dragView) {
        this.dragView = dragView;
    }

    @Override
    public void run() {
        dragView.remove();
    }
}

package com.zenlanor.cma.clauncher;

import android.view.View;

/**
 * Finishes a drop on the delete target: the system is asked to uninstall the item's app.
 */
class DeleteRunnable implements Runnable {
    final DeleteDropTarget target;
    final DropTarget.DragObject dragObject;
    final View dragSourceView;

    DeleteRunnable(DeleteDropTarget target, DropTarget.DragObject dragObject, View dragSourceView) {
        this.target = target;
        this.dragObject = dragObject;
        this.dragSourceView = dragSourceView;
    }

    @Override
    public void run() {
        // The icon shows again while the system asks; an app that goes away takes it with it.
        target.mLastDragView = dragSourceView;
        target.completeDrop(dragObject);
        target.restoreDragView(true);
    }
}

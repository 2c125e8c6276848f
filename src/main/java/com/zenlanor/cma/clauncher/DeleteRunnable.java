package com.zenlanor.cma.clauncher;

import android.view.View;

/**
 * Finishes a drop on the delete target: the item is deleted or uninstalled.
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
        target.completeDrop(dragObject);
    }
}

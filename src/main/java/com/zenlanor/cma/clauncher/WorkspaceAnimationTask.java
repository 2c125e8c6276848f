/*
 * Marks the hotseat as dragged over. When drag data is present, it refreshes the next workspace
 * layout around the dragged item's cell, then the hotseat layout with no target cell.
 */
package com.zenlanor.cma.clauncher;

class WorkspaceAnimationTask implements Runnable {
    final DropTarget.DragObject callback;
    final Workspace workspace;

    WorkspaceAnimationTask(Workspace workspace, DropTarget.DragObject callback) {
        this.workspace = workspace;
        this.callback = callback;
    }

    @Override
    public void run() {
        workspace.hotseat.updateDragState(true, false);
        if (callback != null) {
            // dragInfo must be an ItemInfo, or this cast throws.
            final ItemInfo info = (ItemInfo)callback.dragInfo;
            final HotseatCellLayout hotseatLayout = workspace.hotseat
                    .getLayout();
            workspace.refreshLayout(workspace.getNextLayout(), info.cellX, info.cellY);
            workspace.refreshLayout(hotseatLayout, -1, -1);
        }        
    }
}

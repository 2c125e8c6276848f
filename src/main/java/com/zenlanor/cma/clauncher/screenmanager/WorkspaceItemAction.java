package com.zenlanor.cma.clauncher.screenmanager;

/**
 * A button action of a screen cell, run after the click: 1001 makes the screen the home screen,
 * 1002 removes it.
 */
class WorkspaceItemAction implements Runnable {

    final ScreenManagerWorkspaceItem item;
    final int action;

    WorkspaceItemAction(ScreenManagerWorkspaceItem item, int action) {
        this.item = item;
        this.action = action;
    }

    @Override
    public void run() {
        if (item.workspace != null) {
            item.workspace.onItemMenuAction(item, action);
        }
    }
}

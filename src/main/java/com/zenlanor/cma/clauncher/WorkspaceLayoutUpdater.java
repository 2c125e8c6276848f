/*
 * Refreshes the hotseat layout first, then the current workspace layout.
 */
package com.zenlanor.cma.clauncher;

class WorkspaceLayoutUpdater implements Runnable {
    final Workspace workspace;

    WorkspaceLayoutUpdater(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public void run() {
        workspace.refreshLayout(workspace.hotseat.getLayout());
        workspace.refreshLayout(workspace.getCurrentLayout());
    }
}

package com.zenlanor.cma.clauncher;

/**
 * Redraws the current desktop page after edit mode began.
 */
class WorkspaceUpdateRunnable implements Runnable {
    final Workspace workspace;

    WorkspaceUpdateRunnable(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public void run() {
        workspace.refreshLayout(workspace.getCurrentLayout());
    }
}

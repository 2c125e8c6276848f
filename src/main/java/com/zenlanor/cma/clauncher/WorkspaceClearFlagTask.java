/*
 * Runnable that sets the launcher's isAddingItem flag to false when run.
 */
package com.zenlanor.cma.clauncher;

class WorkspaceClearFlagTask implements Runnable {
	final Workspace workspace;
	WorkspaceClearFlagTask(final Workspace workspace) {
		this.workspace = workspace;
	}

	@Override
	public void run() {
		workspace.launcher.isAddingItem = false;
	}
}

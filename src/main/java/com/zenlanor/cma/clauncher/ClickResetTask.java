/*
 * Clears the menu's clicked flag when run, so the menu accepts taps again.
 */
package com.zenlanor.cma.clauncher;

class ClickResetTask implements Runnable {
	final FolderMenuView host;

	ClickResetTask(FolderMenuView folderMenuView) {
		this.host = folderMenuView;
	}

	@Override
	public void run() {
		host.clicked = false;
	}
}

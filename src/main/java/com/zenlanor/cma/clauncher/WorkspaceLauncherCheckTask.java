/*
 * When run, shows an overlay wrapping a new splash view, but only if the launcher has no overlay
 * yet. The splash view is created either way.
 */
package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.splash.AltSplashView;

class WorkspaceLauncherCheckTask implements Runnable {
	final Workspace workspace;
	WorkspaceLauncherCheckTask(final Workspace workspace) {
		this.workspace = workspace;
	}

	@Override
	public void run() {
		Launcher launcher = workspace.launcher;
		AltSplashView alt = new AltSplashView(workspace.launcher);
		if(launcher.getOverlay() == null) {
			OverlayView dialog = new OverlayView(launcher, alt);
			dialog.show(true);
		}
	}
}

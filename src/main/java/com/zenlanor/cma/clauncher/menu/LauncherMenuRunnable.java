/*
 * Shows the splash screen over the launcher when it is posted to run. The splash view is always
 * created, but it is wrapped in an overlay only when the launcher shows none yet.
 */
package com.zenlanor.cma.clauncher.menu;

import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.OverlayView;
import com.zenlanor.cma.splash.SplashView;

class LauncherMenuRunnable implements Runnable {
	final ControlCenterMenu menu;

	LauncherMenuRunnable(ControlCenterMenu menu) {
		this.menu = menu;
	}

	@Override
	public void run() {
		Launcher launcher = menu.launcher;
		SplashView splashView = new SplashView(menu.launcher);
		if (launcher.getOverlay() == null) {
			OverlayView overlay = new OverlayView(launcher, splashView);
			overlay.show(true);
		}
	}
}

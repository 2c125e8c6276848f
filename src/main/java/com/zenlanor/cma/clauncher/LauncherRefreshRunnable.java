/*
 * Refreshes the launcher's hotseat, lays its children out again and then captures the screen
 * through WaveController, so the capture is taken after the new layout.
 */
package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.wave.WaveController;

class LauncherRefreshRunnable implements Runnable {
    final Launcher launcher;

    LauncherRefreshRunnable(Launcher launcher){
        this.launcher = launcher;
    }

    @Override
    public void run() {
        launcher.refreshHotseat(true, false);
        launcher.getHotseat().relayoutChildren();
        WaveController.captureScreen(launcher);
    }
}

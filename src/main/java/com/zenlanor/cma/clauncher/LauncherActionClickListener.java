/*
 * Click handler that forwards any click to the launcher's runLauncherAction, ignoring which view
 * was clicked.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;

class LauncherActionClickListener implements View.OnClickListener{
    final Launcher launcher;

    LauncherActionClickListener(Launcher launcher){
        this.launcher = launcher;
    }

    @Override
    public void onClick(View v) {
        launcher.runLauncherAction();
    }
}

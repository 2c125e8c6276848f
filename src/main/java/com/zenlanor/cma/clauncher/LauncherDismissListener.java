/*
 * Clears the launcher's dialog-showing flag when the platform dialog it listens to is dismissed.
 */
package com.zenlanor.cma.clauncher;

import android.content.DialogInterface;

class LauncherDismissListener implements DialogInterface.OnDismissListener {
    public void onDismiss(DialogInterface dialog) {
        launcher.dialogShowing = false;
    }

    final Launcher launcher;

    LauncherDismissListener(Launcher launcher) {
        this.launcher = launcher;
    }
}

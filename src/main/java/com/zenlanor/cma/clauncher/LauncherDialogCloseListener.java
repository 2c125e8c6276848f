/*
 * Clears the launcher's dialog-showing flag when the info dialog reports that it closed.
 */
package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.ui.InfoDialog;

class LauncherDialogCloseListener implements InfoDialog.CloseListener {
    public void close() {
        launcher.dialogShowing = false;
    }

    final Launcher launcher;

    LauncherDialogCloseListener(Launcher launcher) {
        this.launcher = launcher;
    }
}

/*
 * Confirm handler for an info dialog: resets the launcher's preferences, opens the home-launcher
 * chooser, then clears the launcher's dialog-showing flag.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;

import com.zenlanor.cma.SystemUtils;
import com.zenlanor.cma.ui.InfoDialog;

class LauncherConfirmListener implements InfoDialog.ConfirmListener {
    public void onConfirm() {
        final Launcher launcher = this.launcher;
        // Preferences are reset before the chooser opens, and the flag is cleared last.
        SystemUtils.resetLauncherPreferences((Context) launcher);
        SystemUtils.chooseHomeLauncher(launcher);
        launcher.dialogShowing = false;
    }

    final Launcher launcher;

    LauncherConfirmListener(Launcher launcher) {
        this.launcher = launcher;
    }
}

/*
 * Resume-time work for the launcher: it clears dialogs 3 and 5, flushes logged events, shows the
 * grade guide when the preference asks for it, and finally calls onResumeDone.
 */
package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.elegant.analytics.EventLogger;

class LauncherResumeRunnable implements Runnable {
    final Launcher launcher;

    LauncherResumeRunnable(Launcher launcher){
        this.launcher = launcher;
    }

    @Override
    public void run() {
        launcher.removeDialog(3);
        launcher.removeDialog(5);
        String pendingPackage = launcher.pendingPackage;
        EventLogger.flush();
        if(PreferencesManager.getInstance().isShowGradeGuide()){
            launcher.showGradeGuide();
        }
        // Called last, so it runs after any guide has been shown.
        launcher.onResumeDone();
    }
}

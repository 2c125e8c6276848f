/*
 * Background task that applies a theme while the launcher shows a progress dialog. onPreExecute
 * shows dialog 5 and tells the launcher the apply has started, and doInBackground picks the theme
 * source. onApplied passes the result to the launcher's views. onPostExecute removes dialog 5,
 * refreshes the workspace, clears launcher.themeLoadTask and resets IconUtilities.
 */
package com.zenlanor.cma.clauncher;

import android.text.TextUtils;

import java.io.File;

import com.zenlanor.cma.theme.ApkActResource;
import com.zenlanor.cma.theme.ApplyResult;
import com.zenlanor.cma.theme.ExternalActResource;
import com.zenlanor.cma.theme.ThemeApplyCallback.ThemeApplyInfo;
import com.zenlanor.cma.theme.ThemeApplyTask;
import com.zenlanor.cma.theme.ThemeSource;

class ThemeLoadTask extends ThemeApplyTask {
    final Launcher launcher;
    final String themePackage;
    final String themeId;
    final String themeSource;
    final String themeExtra;

    ThemeLoadTask(Launcher launcher, LauncherApplication application, boolean isInit, String themePackage, String themeId, String themeSource, String themeExtra) {
        super(application, isInit);
        this.launcher = launcher;
        this.themePackage = themePackage;
        this.themeId = themeId;
        this.themeSource = themeSource;
        this.themeExtra = themeExtra;
    }

    @Override
    protected void onPostExecute(ApplyResult applyResult) {
        launcher.removeDialog(5);
        launcher.onThemeApplied();
        launcher.refreshWorkspace();
        // Clearing the reference marks that no theme load is running on the launcher.
        launcher.themeLoadTask = null;
        IconUtilities.reset();
    }

    @Override
    protected  void onPreExecute() {
        launcher.showDialog(5, null);
        launcher.onThemeApplyStarted();
    }

    /**
     * Applies the theme that themePackage names: a downloaded theme file (the store hands its path)
     * or an installed theme package, whose asset themeSource names. ThemeApplyTask unzips it,
     * stores it as the current theme and refreshes the icons.
     */
    @Override
    protected ApplyResult doInBackground(ThemeSource... objects) {
        ThemeSource source;
        // A non-empty themePackage that names an existing regular file is read from disk; an empty
        // value, a directory or a package name falls to the installed-package branch.
        if (!TextUtils.isEmpty(themePackage) && new File(themePackage).isFile()) {
            ExternalActResource file = new ExternalActResource();
            file.setThemePath(themePackage);
            source = file;
        } else {
            ApkActResource apk = new ApkActResource();
            apk.setThemeRef(themePackage, themeSource);
            source = apk;
        }
        // The parent class performs the apply from whichever source was chosen.
        return super.doInBackground(source);
    }

    @Override
    protected void onApplied(ThemeApplyInfo info) {
        launcher.applyThemeToViews(this, info, null,
                false);
    }
}

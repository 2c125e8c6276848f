package com.zenlanor.cma.clauncher;

import android.text.TextUtils;

import com.zenlanor.cma.shortcuts.ShortcutConfig;
import com.zenlanor.cma.theme.ApplyResult;
import com.zenlanor.cma.theme.ThemeApplyCallback.ThemeApplyInfo;
import com.zenlanor.cma.theme.ThemeApplyTask;
import com.zenlanor.cma.theme.ThemeManager;
import com.zenlanor.cma.theme.ThemeSource;

/**
 * Applies a theme while dialog 5 is shown.
 */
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
        // Dialog 5 is removed here and also in LauncherResumeRunnable.
        launcher.removeDialog(5);
        launcher.onThemeApplied();
        launcher.refreshWorkspace();
        // Cleared so the launcher no longer keeps this finished task.
        launcher.themeLoadTask = null;
        IconUtilities.reset();
    }

    @Override
    protected  void onPreExecute() {
        launcher.showDialog(5, null);
        launcher.onThemeApplyStarted();
    }

    @Override
    protected ApplyResult doInBackground(ThemeSource... objects) {
        LauncherApplication application = (LauncherApplication) launcher.getApplication();
        IconCache iconCache = application.iconCache;
        //Clear icons cache
        iconCache.flush();

        ThemeApplyInfo info = new ThemeApplyInfo();
        info.launcher = iconCache;
        info.resource = ThemeManager.getInstance().getCurrentResource();

        // An empty package keeps the current settings and only refreshes them; otherwise the given
        // theme is saved.
        if(TextUtils.isEmpty(themePackage)){
            IconUtilities.refreshSettings(launcher.getApplication());
        } else{
            IconUtilities.saveSettings(launcher.getApplication(), themePackage, themeId, themeSource, themeExtra);
        }
        iconCache.setShortcutConfig(ShortcutConfig.INSTANCE);

        launcher.applyThemeToViews(this, info, null,
                false);
        ApplyResult result = new ApplyResult();
        // The result always reports success.
        result.success = true;
        return result;
    }

    @Override
    protected void onApplied(ThemeApplyInfo info) {
        launcher.applyThemeToViews(this, info, null,
                false);
    }
}

package com.zenlanor.cma.clauncher.shortcutmenu;

import android.content.Intent;

import com.zenlanor.cma.beauty.center.BeautyCenterEntrance;
import com.zenlanor.cma.beauty.center.WallpaperCmaActivity;
import com.zenlanor.cma.clauncher.Launcher;

/**
 * What the desktop menu's action items open: the wallpaper and theme tabs of the store, and the
 * launcher settings. The menu closes behind each.
 */
public class ShortcutMenuActions implements ShortcutMenu.ShortcutMenuCallback {
    private final Launcher launcher;

    public ShortcutMenuActions(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onWallpaperClicked() {
        open(new Intent(launcher, WallpaperCmaActivity.class));
    }

    @Override
    public void onThemeClicked() {
        open(new Intent(launcher, BeautyCenterEntrance.class));
    }

    @Override
    public void onSettingsClicked() {
        open(launcher.getSettingsIntent());
    }

    @Override
    public void onBatteryWidgetClicked() {
        launcher.closeDesktopMenus();
    }

    private void open(Intent intent) {
        launcher.closeDesktopMenus();
        launcher.startActivitySafely(intent);
    }
}

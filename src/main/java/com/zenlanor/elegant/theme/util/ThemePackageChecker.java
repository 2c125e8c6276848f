package com.zenlanor.elegant.theme.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.zenlanor.elegant.WallpaperRequestManager;
import com.zenlanor.elegant.data.ElegantDataStore;

/**
 * Tells theme packages (installed DIY theme apps) from other packages. A theme package is named
 * either after its theme key (the only_id of its row in the store's theme table) or after that key
 * with the prefix "com.zenlanor.cma.clauncher.theme.v"; it counts as a theme when it has the prefix
 * or when the store has a theme row under its key. The checks read the package name and the store,
 * so they also answer for a package that was just removed.
 */
public class ThemePackageChecker {

    static final String THEME_PACKAGE_PREFIX = "com.zenlanor.cma.clauncher.theme.v";

    private final Context context;

    public ThemePackageChecker(Context context) {
        this.context = context;
    }

    /**
     * Theme key of a package: the name without the theme prefix, e.g.
     * "com.zenlanor.cma.clauncher.theme.v1234" gives "1234"; other names are returned as they are.
     */
    public static String getThemeKey(Context context, String packageName) {
        if (packageName == null) {
            return null;
        }
        if (packageName.startsWith(THEME_PACKAGE_PREFIX)) {
            return packageName.substring(THEME_PACKAGE_PREFIX.length());
        }
        return packageName;
    }

    /**
     * The only_id under which the store keeps the theme of a package; "" for no package.
     */
    public static String resolveOnlyId(Context context, String packageName) {
        String key = getThemeKey(context, packageName);
        return key == null ? "" : key;
    }

    public static boolean isInstalledTheme(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        if (packageName.startsWith(THEME_PACKAGE_PREFIX)) {
            return true;
        }
        Uri uri = WallpaperRequestManager.getInstance().getLauncherUri(context, false, 291);
        return uri != null && ElegantDataStore.hasRecord(context, uri, getThemeKey(context, packageName));
    }

    /**
     * Label of a theme package as the package manager shows it, "" when the theme app has no
     * label or is gone; null when the package is not a theme.
     */
    public static String getThemeName(Context context, String packageName) {
        if (!isInstalledTheme(context, packageName)) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            CharSequence label = pm.getApplicationLabel(info);
            return label == null ? "" : label.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Brings the store's theme records in line with the installed theme packages: a named theme
     * package that is no longer installed loses its record, and the cached theme list is read again
     * (which also drops DIY themes whose package is gone). With notify, open store screens are told
     * to refresh through the "com.zenlanor.elegant.BubbleTheme" broadcast.
     */
    public void checkPackage(String packageName, boolean notify) {
        if (context == null) {
            return;
        }
        if (packageName != null && isInstalledTheme(context, packageName)
                && !isPackageInstalled(packageName)) {
            ElegantDataStore.deleteTheme(context, getThemeKey(context, packageName));
        }
        WallpaperRequestManager.getInstance().getThemeInfos(context, true);
        if (notify) {
            context.sendBroadcast(new Intent("com.zenlanor.elegant.BubbleTheme"));
        }
    }

    private boolean isPackageInstalled(String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

/*
 * Keeps launcher shortcuts in the private "configs" SharedPreferences as a map from key to
 * component, along with a version stamp and the device manufacturer. initialize must run first,
 * because every other instance method uses the prefs, editor or package name it sets. saveShortcut
 * and saveShortcuts write through one shared editor, and loadShortcut parses the stored strings
 * back. findShortcutKey builds a cached list from a fixed set of keys plus the two built-in
 * defaults, then maps a component back to its key. Only initialize clears that cache.
 */
package com.zenlanor.cma.shortcuts;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.zenlanor.cma.clauncher.ShortcutInfo;

import java.util.ArrayList;
import java.util.List;

// Shortcuts are stored as "package,class" under their key.
public enum ShortcutConfig {
    INSTANCE;

    private ArrayList<AppShortcut> shortcuts;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private String packageName;

    /**
     * True only for a ShortcutInfo whose code is "allapp". A null tag fails the instanceof check
     * and gives false.
     */
    public static boolean isAllAppsItem(Object tag) {
        return tag instanceof ShortcutInfo && "allapp".equals(((ShortcutInfo) tag).code);
    }

    public void initialize(Context context) {
        // A new start reads the stored shortcuts afresh.
        shortcuts = null;
        prefs = context.getSharedPreferences("configs", Context.MODE_PRIVATE);
        editor = prefs.edit();
        packageName = context.getPackageName();
    }

    /**
     * Any stored version other than 1 means the shortcuts must be saved again, including no
     * version at all, which reads as -1. saveShortcuts is what writes 1.
     */
    public boolean needsUpgrade() {
        return prefs.getInt("version", -1) != 1;
    }

    /**
     * A null list still writes the defaults and the version stamp, but it skips the manufacturer.
     * Defaults are put after the given list, so a given entry keyed "wallpaper" or "emoji" is
     * overwritten. commit writes synchronously.
     */
    public void saveShortcuts(List<AppShortcut> shortcuts) {
        String key;
        if (shortcuts != null) {
            for (AppShortcut appShortcut : shortcuts) {
                key = appShortcut.key;
                editor.putString(key, appShortcut.packageName + "," + appShortcut.className);
            }
            editor.putString("manufacturer", Build.MANUFACTURER);
        }

        List<AppShortcut> defaultShortcuts = getDefaultShortcuts();
        for (AppShortcut appShortcut : defaultShortcuts) {
            key = appShortcut.key;
            editor.putString(key, appShortcut.packageName + "," + appShortcut.className);
        }
        editor.putInt("version", 1);

        editor.commit();
    }

    /**
     * Example: a stored "com.a,com.a.Main" gives package "com.a" and class "com.a.Main". A missing
     * key gives null, and so does a stored value of "n/a" in any letter case.
     */
    public AppShortcut loadShortcut(String key) {
        String value = prefs.getString(key, "n/a");
        if (value.equalsIgnoreCase("n/a")) {
            return null;
        }
        String[] split = value.split(",");
        AppShortcut appShortcut = new AppShortcut();
        appShortcut.key = key;
        appShortcut.packageName = split[0];
        appShortcut.className = split[1];

        return appShortcut;
    }

    /**
     * Unlike saveShortcuts, this writes neither the defaults nor the version, and it leaves the
     * cached list alone. findShortcutKey keeps the older mapping until initialize runs again.
     */
    public void saveShortcut(String key, String packageName, String className) {
        editor.putString(key, packageName + "," + className);
        editor.putString("manufacturer", Build.MANUFACTURER);

        editor.commit();
    }

    // Loads the known shortcuts once, then looks up the key for the given component.
    public String findShortcutKey(String packageName, String className) {
        if (packageName != null && className != null) {
            // Built lazily on the first call with both arguments non-null. Keys with no stored
            // value are left out.
            if (shortcuts == null) {
                shortcuts = new ArrayList<>(20);
                AppShortcut appShortcut = null;

                if ((appShortcut = loadShortcut("dial")) != null) {
                    shortcuts.add(appShortcut);
                }

                if ((appShortcut = loadShortcut("people")) != null) {
                    shortcuts.add(appShortcut);
                }

                if ((appShortcut = loadShortcut("mms")) != null) {
                    shortcuts.add(appShortcut);
                }

                if ((appShortcut = loadShortcut("browser")) != null) {
                    shortcuts.add(appShortcut);
                }

                if ((appShortcut = loadShortcut("camera")) != null) {
                    shortcuts.add(appShortcut);
                }

                if ((appShortcut = loadShortcut("gallery")) != null) {
                    shortcuts.add(appShortcut);
                }

                if ((appShortcut = loadShortcut("music")) != null) {
                    shortcuts.add(appShortcut);
                }

                if ((appShortcut = loadShortcut("setting")) != null) {
                    shortcuts.add(appShortcut);
                }

                if ((appShortcut = loadShortcut("calculator")) != null) {
                    shortcuts.add(appShortcut);
                }

                if ((appShortcut = loadShortcut("clock")) != null) {
                    shortcuts.add(appShortcut);
                }

                if ((appShortcut = loadShortcut("download")) != null) {
                    shortcuts.add(appShortcut);
                }

                if ((appShortcut = loadShortcut("calendar")) != null) {
                    shortcuts.add(appShortcut);
                }

                if ((appShortcut = loadShortcut("email")) != null) {
                    shortcuts.add(appShortcut);
                }

                if ((appShortcut = loadShortcut("search")) != null) {
                    shortcuts.add(appShortcut);
                }

                if ((appShortcut = loadShortcut("video")) != null) {
                    shortcuts.add(appShortcut);
                }

                if ((appShortcut = loadShortcut("beautify")) != null) {
                    shortcuts.add(appShortcut);
                }

                if ((appShortcut = loadShortcut("market")) != null) {
                    shortcuts.add(appShortcut);
                }

                // Defaults go last, so a stored key pointing at the same component is found before
                // them.
                shortcuts.addAll(getDefaultShortcuts());
            }

            // Linear scan that matches both names ignoring case. The first match, in the order
            // added above, is returned.
            for (int i = 0; i < shortcuts.size(); ++i) {
                AppShortcut appShortcut = shortcuts.get(i);
                if (packageName.equalsIgnoreCase(appShortcut.packageName) && className.equalsIgnoreCase(appShortcut.className)) {
                    return appShortcut.key;
                }
            }
        }

        return null;
    }

    /**
     * Builds a fresh list on each call. The wallpaper entry takes this app's own package name,
     * which is null if initialize has not run.
     */
    public List<AppShortcut> getDefaultShortcuts() {
        List<AppShortcut> defaults = new ArrayList<>(2);

        AppShortcut wallpaper = new AppShortcut();
        wallpaper.key = "wallpaper";
        wallpaper.packageName = packageName;
        wallpaper.className = "com.zenlanor.cma.beauty.center.WallpaperCmaActivity";
        defaults.add(wallpaper);

        AppShortcut emoji = new AppShortcut();
        emoji.key = "emoji";
        emoji.packageName = "com.melbetor.xs.launcher.ios12.theme";
        emoji.className = "com.midavik.emojis.ui.EmojiMainActivity";
        defaults.add(emoji);

        return defaults;
    }
}

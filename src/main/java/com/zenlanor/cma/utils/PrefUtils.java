/*
 * Reads and writes single boolean, string and long values in the default shared preferences of the
 * context that AppContext holds. Each getter returns the caller's default when the key is absent.
 * Each setter writes one key through its own editor.
 */
package com.zenlanor.cma.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zenlanor.cma.context.AppContext;

/**
 * Static access to the app's default preferences (the same file PreferencesManager and the
 * preference screens use).
 */
public class PrefUtils {

    private PrefUtils() {
    }

    /**
     * Fetched on every call instead of cached, so it always uses whatever AppContext.getInstance()
     * returns at that moment.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance());
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // following get already sees the new value.
        prefs().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}

package com.zenlanor.elegant.util;

import android.content.Context;

/**
 * Theme store state kept in the preferences "latest_theme_list": the "new content" dot of each
 * store tab and the time the store was last entered (ThemeActivity writes "last_enter_theme_time").
 */
public class ThemePreferences {

    /** Turns the "new content" dot of store tab page on or off. */
    public static void setThemePageEnabled(Context context, int page, boolean enabled) {
        context.getSharedPreferences("latest_theme_list", Context.MODE_PRIVATE).edit()
                .putBoolean("theme_page_new_" + page, enabled).commit();
    }

    public static boolean isThemePageEnabled(Context context, int page) {
        return context.getSharedPreferences("latest_theme_list", Context.MODE_PRIVATE)
                .getBoolean("theme_page_new_" + page, false);
    }

    /** When the theme store was last entered, in ms since the epoch; -1 when never. */
    public static long getLastEnterThemeTime(Context context) {
        return context.getSharedPreferences("latest_theme_list", Context.MODE_PRIVATE)
                .getLong("last_enter_theme_time", -1L);
    }

    /** Takes a theme off the download badge (see AppUtils.addDownloadBubble). */
    public static void removeDownloadBubble(Context context, String rowId) {
        AppUtils.removeDownloadBubble(context, rowId);
    }
}

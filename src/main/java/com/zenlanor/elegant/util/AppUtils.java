package com.zenlanor.elegant.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.text.TextUtils;

import com.norvenor.live.wallpapers.LivepaperMgr;
import com.norvenor.live.wallpapers.network.entity.FourKWallpaperItem;
import com.norvenor.live.wallpapers.network.entity.LightingWallpaperItem;
import com.zenlanor.cma.SystemUtils;
import com.zenlanor.elegant.ThemeUtils;
import com.zenlanor.elegant.model.CountryModel;

import ad.mobo.base.BaseUtil;
import ad.mobo.base.model.AdGroup;

import java.io.File;

/**
 * Static helpers shared by the store, the launcher and the wallpaper parts: screen size and dp,
 * the saved store country, the in-use wallpaper and apply counters, download badges, version code,
 * wallpaper file paths and ad groups.
 */
public class AppUtils {

    // ------------------------------------------------------------------ screen

    /** Width in pixels of the area the app gets, in the current orientation. */
    public static int getScreenWidth(Context context) {
        return SystemUtils.getScreenWidth(context);
    }

    /** Height in pixels of the area the app gets, in the current orientation. */
    public static int getScreenHeight(Context context) {
        return SystemUtils.getScreenHeight(context);
    }

    /** dp to whole pixels, rounded to the nearest pixel: 16dp at density 1.5 is 24px. */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }


    /**
     * True when the system draws a navigation bar: the real display is larger than the area the
     * app gets.
     */
    public static boolean hasNavigationBar(Context context) {
        return SystemUtils.hasNavigationBar(context);
    }

    /**
     * Whether the device has the rotation-vector sensor the 3D wallpapers follow. Asked through
     * the live-wallpaper part's application context; false before that part is initialised.
     */
    public static boolean hasRotationSensor() {
        Context context = LivepaperMgr.getInstance().getContext();
        if (context == null) {
            return false;
        }
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) != null;
    }

    // ------------------------------------------------------------------ network

    public static boolean isNetworkAvailable(Context context) {
        return ThemeUtils.isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return ThemeUtils.isNetworkAvailable(context);
    }

    // ------------------------------------------------------------------ version

    /** This app's versionCode as text, "0" when it cannot be read. */
    public static String getVersionCode(Context context) {
        return String.valueOf(SystemUtils.getVersionCode(context));
    }



    // ------------------------------------------------------------------ store country

    /**
     * The country the user picked for the store (prefs "store_country"), or null when none has
     * been saved yet.
     */
    public static CountryModel getCountryInfo(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences("store_country", Context.MODE_PRIVATE);
        if (!prefs.contains("abb")) {
            return null;
        }
        CountryModel model = new CountryModel();
        model.name = prefs.getString("name", "");
        model.abb = prefs.getString("abb", "");
        model.target = prefs.getString("target", "");
        model.url = prefs.getString("url", "");
        model.language = prefs.getString("language", model.language);
        return model;
    }

    public static void saveCountryInfo(Context context, CountryModel model) {
        if (context == null || model == null) {
            return;
        }
        context.getSharedPreferences("store_country", Context.MODE_PRIVATE).edit()
                .putString("name", model.name)
                .putString("abb", model.abb)
                .putString("target", model.target)
                .putString("url", model.url)
                .putString("language", model.language)
                .commit();
    }

    // ------------------------------------------------------------------ themes and wallpapers in use

    /**
     * The launcher's current theme, read from its theme preferences ("spf_theme"): the asset
     * theme name, the external theme path or the theme package, whichever kind is applied;
     * "theme_default" for the built-in default theme.
     */
    public static String getCurrentThemeKey(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("spf_theme", Context.MODE_MULTI_PROCESS);
        String type = prefs.getString("theme_resource_type_name", null);
        String key = null;
        if (TextUtils.equals(type, "CLauncherActResource")) {
            key = prefs.getString("key_clauncher_theme_name", "theme_default");
        } else if (TextUtils.equals(type, "ExternalActResource")) {
            key = prefs.getString("key_external_theme_path", null);
        } else if (TextUtils.equals(type, "ApkActResource")) {
            key = prefs.getString("key_apk_theme_pkg", null);
        } else {
            key = prefs.getString("theme_name", null);
        }
        return TextUtils.isEmpty(key) ? "theme_default" : key;
    }

    /**
     * The file name (the encoded download url) of the store wallpaper last set, or null when none
     * is marked. ThemeUtils.applyWallpaper writes it.
     */
    public static String getInUseWallpaper(Context context) {
        return context.getSharedPreferences("inuse_wallpaper", Context.MODE_PRIVATE)
                .getString("key_inuse_wallpaper", null);
    }

    public static void clearInUseWallpaper(Context context) {
        context.getSharedPreferences("inuse_wallpaper", Context.MODE_PRIVATE).edit()
                .remove("key_inuse_wallpaper").commit();
    }

    public static void setApplyWallpaperCount(Context context, int count) {
        context.getSharedPreferences("inuse_wallpaper", Context.MODE_PRIVATE).edit()
                .putInt("key_apply_wallpaper_count", count).commit();
    }

    public static int getApplyThemeCount(Context context) {
        return context.getSharedPreferences("inuse_theme", Context.MODE_PRIVATE)
                .getInt("key_apply_theme_count", 0);
    }

    public static void setApplyThemeCount(Context context, int count) {
        context.getSharedPreferences("inuse_theme", Context.MODE_PRIVATE).edit()
                .putInt("key_apply_theme_count", count).commit();
    }

    // ------------------------------------------------------------------ download badges

    /**
     * Adds a downloaded theme (by rowId) to the theme badge: prefs "downLoadBubble", key
     * "downBubbleSet_theme", a comma-separated list of rowIds without repeats ("" = no badge).
     */
    public static void addDownloadBubble(Context context, String rowId) {
        if (context == null || TextUtils.isEmpty(rowId)) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("downLoadBubble", Context.MODE_PRIVATE);
        String set = prefs.getString("downBubbleSet_theme", "");
        for (String id : TextUtils.split(set, ",")) {
            if (TextUtils.equals(id, rowId)) {
                return;
            }
        }
        set = TextUtils.isEmpty(set) ? rowId : set + "," + rowId;
        prefs.edit().putString("downBubbleSet_theme", set).commit();
    }

    public static void removeDownloadBubble(Context context, String rowId) {
        if (context == null || TextUtils.isEmpty(rowId)) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("downLoadBubble", Context.MODE_PRIVATE);
        StringBuilder kept = new StringBuilder();
        for (String id : TextUtils.split(prefs.getString("downBubbleSet_theme", ""), ",")) {
            if (!TextUtils.isEmpty(id) && !TextUtils.equals(id, rowId)) {
                if (kept.length() > 0) {
                    kept.append(',');
                }
                kept.append(id);
            }
        }
        prefs.edit().putString("downBubbleSet_theme", kept.toString()).commit();
    }

    /**
     * Empties the wallpaper badge (prefs "downLoadBubble_wallpaper": one key per finished
     * wallpaper download).
     */
    public static void clearDownloadBubbles(Context context) {
        context.getSharedPreferences("downLoadBubble_wallpaper", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * Stores how many rows a theme list is rotated by (prefs "latest_theme_list", key
     * "theme_current_move_index<listId>", read back by ThemeListAdapter).
     */
    public static void saveThemeListMoveIndex(Context context, int index, int listId) {
        context.getSharedPreferences("latest_theme_list", Context.MODE_PRIVATE).edit()
                .putInt("theme_current_move_index" + listId, index).commit();
    }

    // ------------------------------------------------------------------ live wallpaper files

    /**
     * Where a 4K wallpaper is saved: "<app files>/wallpaper_4k/<id>/wallpaper<extension of the
     * preview url>". Null without external storage or when the preview url has no extension.
     */
    public static String get4kWallpaperPath(Context context, FourKWallpaperItem.DataBean item) {
        if (item == null) {
            return null;
        }
        return buildWallpaperPath(context.getExternalFilesDir("wallpaper_4k"), item.getId(), item.getPreview());
    }

    /**
     * Where a lighting (video) wallpaper is saved: "<app files>/wallpaper_lighting/<id>/wallpaper<extension>".
     */
    public static String getLightingWallpaperPath(Context context, LightingWallpaperItem.DataBean item) {
        if (item == null) {
            return null;
        }
        return buildWallpaperPath(context.getExternalFilesDir("wallpaper_lighting"), item.getId(), item.getPreview());
    }


    private static String buildWallpaperPath(File root, int id, String url) {
        if (root == null || TextUtils.isEmpty(url)) {
            return null;
        }
        // the extension of the last path segment, e.g. ".mp4" for ".../v/12.mp4?t=1"
        String name = url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        if (!name.contains(".")) {
            return null;
        }
        String suffix = name.substring(name.lastIndexOf('.'));
        return root.getPath() + File.separator + id + File.separator + "wallpaper" + suffix;
    }

    // ------------------------------------------------------------------ ads

    /**
     * The ad group of one placement, from three string resources: the placement id, the AdMob
     * unit id and the Facebook placement id.
     */
    public static AdGroup buildAdRequest(Context context, int placementRes, int admobRes, int facebookRes) {
        return BaseUtil.buildAdResult(context.getString(placementRes), 1,
                BaseUtil.buildAdSourceListFromIds(context.getString(admobRes), context.getString(facebookRes), "", ""));
    }
}

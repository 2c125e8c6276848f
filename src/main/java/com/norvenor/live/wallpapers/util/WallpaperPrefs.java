/*
 * Stores app settings in SharedPreferences. A lazily created singleton wraps the
 * "<package>_preferences" file and holds plain values, string lists and per-category sets of "no
 * video" ids, the lists and sets as Gson JSON. Static methods keep wallpaper lists in a separate
 * "3d_live" file. Each list is keyed by a category prefix plus a location number, and the file is
 * opened on first use and kept in livePrefs. getInstance takes its context from LivepaperMgr, so
 * that context must be available before the first call. The static methods use their Context
 * argument only while livePrefs is still unopened.
 */
package com.norvenor.live.wallpapers.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvenor.live.wallpapers.LivepaperMgr;
import com.norvenor.live.wallpapers.network.entity.FourKWallpaperItem;
import com.norvenor.live.wallpapers.network.entity.LightingWallpaperItem;
import com.norvenor.live.wallpapers.network.entity.ThreeDWallpaperItem;

import java.util.Collections;
import java.util.List;
import java.util.Set;

public class WallpaperPrefs {
    private SharedPreferences prefs;

    private static SharedPreferences livePrefs;

    private static WallpaperPrefs instance;

    /**
     * The file name is the package name plus "_preferences", opened with MODE_MULTI_PROCESS.
     */
    private WallpaperPrefs(Context context) {
        context.getApplicationContext();
        prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS);
    }

    /**
     * Double-checked creation: the lock is taken only while instance is still null, and the inner
     * check keeps two racing threads from creating two objects.
     */
    public static WallpaperPrefs getInstance() {
        if (instance == null) {
            synchronized (WallpaperPrefs.class) {
                if (instance == null) {
                    instance = new WallpaperPrefs(LivepaperMgr.getInstance().getContext());
                }
            }
        }
        return instance;
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    //字符串
    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /**
     * A missing key yields "" rather than null.
     */
    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public Boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }


    /**
     * The whole list is replaced as one JSON string; for example, location 2 writes key
     * "3d_live_2".
     */
    public static void save3dWallpapers(Context context, List<ThreeDWallpaperItem.DataBean> wallpapers, int location) {
        if (livePrefs == null) {
            livePrefs = context.getSharedPreferences("3d_live", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = livePrefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(wallpapers);
        editor.putString("3d_live_" + location, json).apply();
    }

    public void putStringList(String key, List<String> value) {
        Gson gson = new Gson();
        String json = gson.toJson(value);
        prefs.edit().putString(key, json).apply();
    }

    /**
     * A missing or empty value gives an immutable empty list, so callers must copy it before
     * adding.
     */
    public List<String> getStringList(String key) {
        String json = prefs.getString(key, "");
        if (TextUtils.isEmpty(json)) {
            return Collections.emptyList();
        }
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<List<String>>() {
        }.getType());
    }


    /**
     * A missing key passes null to Gson, which returns null; malformed JSON is caught and also
     * gives null.
     */
    public static List<ThreeDWallpaperItem.DataBean> get3dWallpapers(Context context, int location) {
        if (livePrefs == null) {
            livePrefs = context.getSharedPreferences("3d_live", Context.MODE_PRIVATE);
        }
        Gson gson = new Gson();
        try {
            return gson.fromJson(livePrefs.getString("3d_live_" + location, null), new TypeToken<List<ThreeDWallpaperItem.DataBean>>() {
            }.getType());
        } catch (Throwable e) {
            return null;
        }
    }


    /**
     * Lighting lists share the "3d_live" file with 3D and 4K lists and are told apart by the
     * "lighting_live_" key prefix.
     */
    public static void saveLightingWallpapers(Context context, List<LightingWallpaperItem.DataBean> wallpapers, int location) {
        if (livePrefs == null) {
            livePrefs = context.getSharedPreferences("3d_live", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = livePrefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(wallpapers);
        editor.putString("lighting_live_" + location, json).apply();
    }

    /**
     * When nothing is stored, the result is an immutable empty set; callers that add ids must copy
     * it first.
     */
    public Set<Integer> get3dNoVideoIds() {
        String json = prefs.getString("3d_no_video_ids", "");
        if (TextUtils.isEmpty(json)) {
            return Collections.emptySet();
        }
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<Set<Integer>>() {
        }.getType());
    }

    public Set<Integer> get4kNoVideoIds() {
        String json = prefs.getString("4k_no_video_ids", "");
        if (TextUtils.isEmpty(json)) {
            return Collections.emptySet();
        }
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<Set<Integer>>() {
        }.getType());
    }

    /**
     * The stored set is replaced as a whole, not merged with earlier ids.
     */
    public void set3dNoVideoIds(Set<Integer> ids) {
        Gson gson = new Gson();
        String json = gson.toJson(ids);
        prefs.edit().putString("3d_no_video_ids", json).apply();
    }

    public void set4kNoVideoIds(Set<Integer> ids) {
        Gson gson = new Gson();
        String json = gson.toJson(ids);
        prefs.edit().putString("4k_no_video_ids", json).apply();
    }

    /**
     * Unlike the 3D and 4K keys, the lighting key carries a "key_" prefix, and
     * getLightingNoVideoIds reads the same key.
     */
    public void setLightingNoVideoIds(Set<Integer> ids) {
        Gson gson = new Gson();
        String json = gson.toJson(ids);
        prefs.edit().putString("key_lighting_no_video_ids", json).apply();
    }

    public Set<Integer> getLightingNoVideoIds() {
        String json = prefs.getString("key_lighting_no_video_ids", "");
        if (TextUtils.isEmpty(json)) {
            return Collections.emptySet();
        }
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<Set<Integer>>() {
        }.getType());
    }


    /**
     * The 4K list for a location is stored under "4k_live_" plus the location, replacing any
     * earlier list there.
     */
    public static void save4kWallpapers(Context context, List<FourKWallpaperItem.DataBean> wallpapers, int location) {
        if (livePrefs == null) {
            livePrefs = context.getSharedPreferences("3d_live", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = livePrefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(wallpapers);
        editor.putString("4k_live_" + location, json).apply();
    }

    /**
     * As with the 3D read, a missing key or malformed JSON gives null rather than an empty list.
     */
    public static List<LightingWallpaperItem.DataBean> getLightingWallpapers(Context context, int location) {
        if (livePrefs == null) {
            livePrefs = context.getSharedPreferences("3d_live", Context.MODE_PRIVATE);
        }
        Gson gson = new Gson();
        try {
            return gson.fromJson(livePrefs.getString("lighting_live_" + location, null), new TypeToken<List<LightingWallpaperItem.DataBean>>() {
            }.getType());
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Reads what save4kWallpapers wrote for the same location; a missing key or malformed JSON
     * gives null.
     */
    public static List<FourKWallpaperItem.DataBean> get4kWallpapers(Context context, int location) {
        if (livePrefs == null) {
            livePrefs = context.getSharedPreferences("3d_live", Context.MODE_PRIVATE);
        }
        Gson gson = new Gson();
        try {
            return gson.fromJson(livePrefs.getString("4k_live_" + location, null), new TypeToken<List<FourKWallpaperItem.DataBean>>() {
            }.getType());
        } catch (Throwable e) {
            return null;
        }
    }

}

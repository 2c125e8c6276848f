package com.zenlanor.elegant;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.zenlanor.elegant.data.ElegantDataStore;
import com.zenlanor.elegant.download.DownloadCallback;
import com.zenlanor.elegant.download.DownloadManager;
import com.zenlanor.elegant.model.BannerItem;
import com.zenlanor.elegant.model.ThemeInfoModel;
import com.zenlanor.elegant.model.WallPaperUnit;
import com.zenlanor.elegant.util.AppUtils;

import common.base.util.codec.FileNameEncoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static helpers of the theme and wallpaper store: network state, channel and density for the
 * store queries, where downloaded themes and wallpapers live, applying them, and package actions.
 *
 * Storage layout: every resource sits under "<root>/clauncher.cyou.inc/elegant/<kind>", where kind
 * is ".ThemeResources" (one folder per theme, named by its rowId, holding "<encoded url>.amr", the
 * cached thumbnail and the downloader's "temp" file) or ".WallpaperResources" (one file per
 * wallpaper, named by its encoded url). Two roots are searched: the shared external storage
 * (used for new downloads while it is writable) and the app's own external files directory.
 */
public class ThemeUtils {

    private static final String ELEGANT_PATH = "clauncher.cyou.inc" + File.separator + "elegant";

    private static final String THEME_RESOURCES = ".ThemeResources";

    private static final String WALLPAPER_RESOURCES = ".WallpaperResources";

    /** A download needs at least this much free space in its directory (10 MB). */
    private static final long MIN_FREE_BYTES = 10L * 1024 * 1024;

    /** Prefix of the package name of the launcher's installable theme packages. */
    private static final String THEME_PACKAGE_PREFIX = "com.zenlanor.cma.clauncher.theme.v";

    // ------------------------------------------------------------------ network

    /**
     * True when the active network is connected. Every store screen checks the network through
     * this one test, under whichever name it uses.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }





    // ------------------------------------------------------------------ query parameters

    /**
     * The distribution channel from the manifest meta-data "CYOU_CHANNEL" (the key the statistics
     * code reads too), or "" when the manifest names none. Sent as channelId in store queries.
     */
    public static String getChannelId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get("CYOU_CHANNEL") != null) {
                return String.valueOf(metaData.get("CYOU_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }



    /**
     * The screen density in dots per inch (for example 480), the "density" parameter of the store
     * queries.
     */
    public static int getDensity(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * True only the first time it is asked in this installation; the answer is recorded at once,
     * so every later call returns false.
     */
    public static boolean isFirstLaunch(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("elegant_launch", Context.MODE_PRIVATE);
        boolean first = prefs.getBoolean("first_launch", true);
        if (first) {
            prefs.edit().putBoolean("first_launch", false).commit();
        }
        return first;
    }

    // ------------------------------------------------------------------ intents

    /**
     * Opens this app's own home screen (the launcher), without asking which home app to use.
     */
    public static Intent getHomeIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }




    // ------------------------------------------------------------------ storage

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }


    /**
     * The app's own external files directory (needs no storage permission), or null when there is
     * no external storage.
     */
    public static String getThemeRootPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir == null ? null : dir.getAbsolutePath();
    }


    /**
     * The root new downloads go to: the shared external storage while it is mounted and writable,
     * otherwise the app's own external files directory.
     */
    public static String getThemeBaseDir(Context context) {
        if (isSdCardAvailable()) {
            File root = Environment.getExternalStorageDirectory();
            if (root != null && root.canWrite()) {
                return root.getAbsolutePath();
            }
        }
        return getThemeRootPath(context);
    }




    /**
     * The directory of one kind of resource (".ThemeResources", ".WallpaperResources") under the
     * download root, created when missing. Null when no storage can hold it.
     */
    public static String getResourceDir(Context context, String kind) {
        String root = getThemeBaseDir(context);
        File dir = root == null ? null : new File(root + File.separator + ELEGANT_PATH, kind);
        if (dir == null || !(dir.isDirectory() || dir.mkdirs())) {
            // the shared storage refused the folder; fall back to the app's own directory
            String own = getThemeRootPath(context);
            if (own == null || own.equals(root)) {
                return null;
            }
            dir = new File(own + File.separator + ELEGANT_PATH, kind);
            if (!(dir.isDirectory() || dir.mkdirs())) {
                return null;
            }
        }
        return dir.getAbsolutePath();
    }



    /**
     * True when the directory exists (or can be made), is writable and has at least 10 MB free.
     */
    public static boolean isDirectoryUsable(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        if (!(dir.isDirectory() || dir.mkdirs()) || !dir.canWrite()) {
            return false;
        }
        return dir.getUsableSpace() >= MIN_FREE_BYTES;
    }


    /**
     * The folder of one theme under the given root: "<root>/clauncher.cyou.inc/elegant/.ThemeResources/<rowId>".
     */
    public static String buildThemeDir(String root, String rowId) {
        return root + File.separator + ELEGANT_PATH + File.separator + THEME_RESOURCES + File.separator + rowId;
    }


    /**
     * The file "name" of resource kind "kind" under the given root, whether it exists or not;
     * null for a null root.
     */
    public static File getFile(String root, String kind, String name) {
        if (root == null || name == null) {
            return null;
        }
        return new File(root + File.separator + ELEGANT_PATH + File.separator + kind, name);
    }

    /**
     * As getFile, but only when the file exists; null otherwise.
     */
    public static File findResourceFile(String root, String kind, String name) {
        File file = getFile(root, kind, name);
        return file != null && file.exists() ? file : null;
    }

    /**
     * The local file of a resource downloaded from url: the copy found under either root, or else
     * the place a download of it goes to. Null when there is no storage at all.
     */
    public static File getResourceFile(Context context, String kind, String url) {
        if (url == null) {
            return null;
        }
        String name = FileNameEncoder.encode(url);
        File file = findResourceFile(getThemeBaseDir(context), kind, name);
        if (file == null) {
            file = findResourceFile(getThemeRootPath(context), kind, name);
        }
        if (file == null) {
            String dir = getResourceDir(context, kind);
            if (dir != null) {
                file = new File(dir, name);
            }
        }
        return file;
    }

    /**
     * The downloaded theme file "<theme folder>/<encoded url>.amr" under either root, or null when
     * it is in neither.
     */
    public static File resolveThemeFile(Context context, String rowId, String url) {
        if (TextUtils.isEmpty(rowId) || TextUtils.isEmpty(url)) {
            return null;
        }
        String name = FileNameEncoder.encode(url) + ".amr";
        String[] roots = new String[] { getThemeBaseDir(context), getThemeRootPath(context) };
        for (String root : roots) {
            if (root != null) {
                File file = new File(buildThemeDir(root, rowId), name);
                if (file.isFile()) {
                    return file;
                }
            }
        }
        return null;
    }



    /**
     * Absolute paths of the pictures in the wallpaper folders of both roots, newest first.
     */
    public static ArrayList<String> getLocalWallpapers(Context context) {
        ArrayList<String> paths = new ArrayList<String>();
        ArrayList<File> files = new ArrayList<File>();
        String[] roots = new String[] { getThemeBaseDir(context), getThemeRootPath(context) };
        for (String root : roots) {
            if (root == null) {
                continue;
            }
            File[] list = new File(root + File.separator + ELEGANT_PATH, WALLPAPER_RESOURCES).listFiles();
            if (list == null) {
                continue;
            }
            for (File file : list) {
                if (file.isFile() && !paths.contains(file.getAbsolutePath()) && isPicture(file)) {
                    paths.add(file.getAbsolutePath());
                    files.add(file);
                }
            }
        }
        // newest first (insertion sort: the lists are short)
        for (int i = 1; i < files.size(); i++) {
            File file = files.get(i);
            int j = i;
            while (j > 0 && files.get(j - 1).lastModified() < file.lastModified()) {
                files.set(j, files.get(j - 1));
                paths.set(j, paths.get(j - 1));
                j--;
            }
            files.set(j, file);
            paths.set(j, file.getAbsolutePath());
        }
        return paths;
    }


    private static boolean isPicture(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return options.outWidth > 0 && options.outHeight > 0;
    }

    // ------------------------------------------------------------------ theme records

    /**
     * Records that the theme's file lives in folder dir: its extraInfo becomes the theme file
     * "<dir>/<encoded url>.amr".
     */
    public static void setThemeDir(ThemeInfoModel theme, String dir) {
        if (theme == null || dir == null || theme.url == null) {
            return;
        }
        theme.extraInfo = new File(dir, FileNameEncoder.encode(theme.url) + ".amr").getAbsolutePath();
    }


    /**
     * Replaces the shared in-memory list of downloaded themes (WallpaperRequestManager) with a
     * fresh query result, so every theme list shows the new states.
     */
    public static void updateThemeList(Context context, List<ThemeInfoModel> themes) {
        if (context == null || themes == null) {
            return;
        }
        WallpaperRequestManager manager = WallpaperRequestManager.getInstance();
        ArrayList<ThemeInfoModel> cached = manager.getThemeInfos(context, false);
        if (cached == null || cached == themes) {
            return;
        }
        synchronized (manager) {
            cached.clear();
            cached.addAll(themes);
        }
    }




    /**
     * Deletes a theme: its folder under both roots (theme file, thumbnail, partial download) and
     * its row in the store database.
     */
    public static void deleteThemeFiles(Context context, ThemeInfoModel theme) {
        if (context == null || theme == null || TextUtils.isEmpty(theme.rowId)) {
            return;
        }
        String[] roots = new String[] { getThemeBaseDir(context), getThemeRootPath(context) };
        for (String root : roots) {
            if (root != null) {
                deleteRecursive(new File(buildThemeDir(root, theme.rowId)));
            }
        }
        ElegantDataStore.deleteTheme(context, theme.rowId);
    }




    /**
     * Deletes a downloaded wallpaper's file: its own local path and its copy in the wallpaper
     * folders of both roots.
     */
    public static void deleteWallpaperFile(Context context, WallPaperUnit unit) {
        if (context == null || unit == null) {
            return;
        }
        if (unit.localPath != null) {
            new File(unit.localPath).delete();
        }
        if (unit.url != null) {
            String name = FileNameEncoder.encode(unit.url);
            File file = getFile(getThemeBaseDir(context), WALLPAPER_RESOURCES, name);
            if (file != null) {
                file.delete();
            }
            file = getFile(getThemeRootPath(context), WALLPAPER_RESOURCES, name);
            if (file != null) {
                file.delete();
            }
        }
    }

    private static void deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }

    // ------------------------------------------------------------------ apply

    /**
     * Hands a downloaded theme to the launcher, which applies it: this app's home screen is
     * started with the extras "ThemePackage" (the installed package of a DIY theme, otherwise the
     * absolute path of the theme file), "only_id" (rowId) and "package" (the theme's package name).
     * The theme is then marked as the one in use, the in-use wallpaper mark is cleared (the theme
     * brings its own), the apply count goes up, and a calling activity finishes with result 801.
     * Does nothing when the theme's file or package is gone.
     */
    public static void applyTheme(Context context, ThemeInfoModel theme) {
        if (context == null || theme == null) {
            return;
        }
        String themePackage = null;
        if (TextUtils.equals(theme.audioFormat, "DIY")) {
            if (isPackageInstalled(context, theme.rowId)) {
                themePackage = theme.rowId;
            } else if (isPackageInstalled(context, THEME_PACKAGE_PREFIX + theme.rowId)) {
                themePackage = THEME_PACKAGE_PREFIX + theme.rowId;
            }
        } else {
            File file = null;
            if (!TextUtils.isEmpty(theme.extraInfo) && new File(theme.extraInfo).isFile()) {
                file = new File(theme.extraInfo);
            } else {
                file = resolveThemeFile(context, theme.rowId, theme.url);
            }
            if (file != null) {
                themePackage = file.getAbsolutePath();
            }
        }
        if (themePackage == null) {
            return;
        }

        Intent intent = getHomeIntent(context);
        intent.putExtra("ThemePackage", themePackage);
        intent.putExtra("only_id", theme.rowId);
        intent.putExtra("package", theme.packageName);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        theme.score = 5;
        ElegantDataStore.updateDownloadStatus(context, theme.rowId);
        AppUtils.clearInUseWallpaper(context);
        AppUtils.setApplyThemeCount(context, AppUtils.getApplyThemeCount(context) + 1);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.setResult(801);
            activity.finish();
        }
    }




    /**
     * Sets the picture in file as the system wallpaper and remembers its file name as the store
     * wallpaper in use. Blocking: the caller picks the thread.
     */
    public static void applyWallpaper(Context context, File file) {
        if (context == null || file == null || !file.isFile()) {
            return;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            WallpaperManager.getInstance(context).setStream(in);
            context.getSharedPreferences("inuse_wallpaper", Context.MODE_PRIVATE).edit()
                    .putString("key_inuse_wallpaper", file.getName()).commit();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    // ------------------------------------------------------------------ packages

    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        return AppUtils.isPackageInstalled(context, packageName);
    }




    /**
     * Asks the system to uninstall the package (the user confirms); the store reacts to the
     * PACKAGE_REMOVED broadcast that follows.
     */
    public static void uninstallPackage(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        AppUtils.startIntentSafely(context, intent);
    }




    /**
     * Starts the launcher activity of an installed package; nothing when it has none.
     */
    public static void openApp(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            AppUtils.startIntentSafely(context, intent);
        }
    }

    // ------------------------------------------------------------------ downloads

    /**
     * Starts downloading a theme into "<theme resources>/<rowId>" of the download root. Once the
     * download is under way the theme is stored with score 3 (downloading), so My themes lists it
     * and can resume it. False when there is no storage or the downloader refuses the task; the
     * theme is left unchanged then.
     */
    public static boolean startDownload(Context context, ThemeInfoModel theme, DownloadCallback callback) {
        if (context == null || theme == null || TextUtils.isEmpty(theme.url)) {
            return false;
        }
        String storage = getResourceDir(context, THEME_RESOURCES);
        if (storage == null) {
            return false;
        }
        String dir = storage + File.separator + theme.rowId;
        DownloadManager.ensureStarted();
        if (!DownloadManager.startDownload("theme", theme.url, dir, callback).success) {
            return false;
        }
        setThemeDir(theme, dir);
        theme.score = 3;
        ElegantDataStore.saveTheme(context, theme);
        return true;
    }

    /**
     * Market apps are fetched through the Play Store: opens url there, or in any app that handles
     * it.
     */
    public static void startDownload(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        AppUtils.openMarketPage(context, url);
    }

    // ------------------------------------------------------------------ responses

    /**
     * Reads a store response {"data": {"code": ..., key: [...]}}: appends data.code to errorCode
     * and returns the array under key (null when absent). Code "103" means the request was bad,
     * so the cached copy of url is dropped and null is returned.
     */
    public static JSONArray parseArray(JSONObject response, String url, String key, StringBuffer errorCode) {
        if (response == null) {
            return null;
        }
        JSONObject data = response.optJSONObject("data");
        if (data == null) {
            return null;
        }
        String code = data.optString("code", "");
        if (errorCode != null) {
            errorCode.append(code);
        }
        if (TextUtils.equals(code, "103")) {
            WallpaperRequestManager.getInstance().removeCachedJson(url);
            return null;
        }
        return data.optJSONArray(key);
    }


    /**
     * Stores on each market item whether its package is installed on this device now.
     */
    public static void cacheItems(Context context, List<BannerItem> items) {
        if (context == null || items == null) {
            return;
        }
        for (BannerItem item : items) {
            item.installed = isPackageInstalled(context, item.packageName);
        }
    }
}

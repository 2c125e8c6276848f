/*
 * Static helpers with no instance state; the only field, screenDensity, is read once when the
 * class loads. Most methods read or write one named SharedPreferences file, and each write goes
 * through commit() so it is on disk before the method returns. Other helpers turn wallpaper ids
 * and preview urls into save paths, and build Play Store or other VIEW intents that fall back to a
 * generic VIEW intent when the explicit store activity cannot be started. The rest decode a file
 * into a bitmap no larger than needed, report device traits and list storage roots. Screen size,
 * version code and network checks delegate to SystemUtils and ThemeUtils.
 */
package com.zenlanor.elegant.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.norvenor.live.wallpapers.LivepaperMgr;
import com.norvenor.live.wallpapers.network.entity.FourKWallpaperItem;
import com.norvenor.live.wallpapers.network.entity.LightingWallpaperItem;
import com.zenlanor.cma.SystemUtils;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.ThemeUtils;
import com.zenlanor.elegant.model.CountryModel;

import ad.mobo.base.BaseUtil;
import ad.mobo.base.model.AdGroup;
import common.util.text.builder.LogMessageBuilder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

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
        // The live-wallpaper manager supplies the context, so no caller context is needed; it is
        // null until that part has been set up.
        Context context = LivepaperMgr.getInstance().getContext();
        if (context == null) {
            return false;
        }
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null when the device lacks that sensor type, so an absent
        // sensor and a missing SensorManager both give false.
        return sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) != null;
    }

    // ------------------------------------------------------------------ network

    public static boolean isNetworkAvailable(Context context) {
        return ThemeUtils.isNetworkAvailable(context);
    }

    /**
     * Gives the same answer as isNetworkAvailable, since both call ThemeUtils.isNetworkAvailable.
     */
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
        // A null context gives the same result as "nothing saved", so callers test only for a null
        // model.
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences("store_country", Context.MODE_PRIVATE);
        // The "abb" key alone marks a saved country. Editor.putString with a null value removes
        // the key, so saving a model whose abb is null makes this method return null afterwards.
        if (!prefs.contains("abb")) {
            return null;
        }
        CountryModel model = new CountryModel();
        model.name = prefs.getString("name", "");
        model.abb = prefs.getString("abb", "");
        model.target = prefs.getString("target", "");
        model.url = prefs.getString("url", "");
        // The fallback is the language a new CountryModel already holds, so an old save without
        // "language" keeps that default instead of "".
        model.language = prefs.getString("language", model.language);
        return model;
    }

    public static void saveCountryInfo(Context context, CountryModel model) {
        if (context == null || model == null) {
            return;
        }
        // All five fields go in one edit and one commit, so a reader never sees a country half
        // written.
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
        // MODE_MULTI_PROCESS makes the framework reload the file when it is fetched, so a theme
        // applied in the launcher's process is seen here.
        SharedPreferences prefs = context.getSharedPreferences("spf_theme", Context.MODE_MULTI_PROCESS);
        String type = prefs.getString("theme_resource_type_name", null);
        String key = null;
        // The resource type decides which key holds the theme. An unknown or missing type falls
        // back to "theme_name".
        if (TextUtils.equals(type, "CLauncherActResource")) {
            key = prefs.getString("key_clauncher_theme_name", "theme_default");
        } else if (TextUtils.equals(type, "ExternalActResource")) {
            key = prefs.getString("key_external_theme_path", null);
        } else if (TextUtils.equals(type, "ApkActResource")) {
            key = prefs.getString("key_apk_theme_pkg", null);
        } else {
            key = prefs.getString("theme_name", null);
        }
        // Both null and "" become "theme_default". For example, an ExternalActResource type with
        // no saved path returns "theme_default".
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

    /**
     * Only the marker is removed; the apply counter kept in the same file survives.
     */
    public static void clearInUseWallpaper(Context context) {
        context.getSharedPreferences("inuse_wallpaper", Context.MODE_PRIVATE).edit()
                .remove("key_inuse_wallpaper").commit();
    }

    /**
     * The wallpaper counter lives in "inuse_wallpaper" beside the marker, while the theme counter
     * has its own file, "inuse_theme".
     */
    public static void setApplyWallpaperCount(Context context, int count) {
        context.getSharedPreferences("inuse_wallpaper", Context.MODE_PRIVATE).edit()
                .putInt("key_apply_wallpaper_count", count).commit();
    }

    /**
     * Returns 0 before the first setApplyThemeCount.
     */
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
        // An empty rowId could never be found again by removeDownloadBubble's filter, so it is
        // never stored.
        if (context == null || TextUtils.isEmpty(rowId)) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("downLoadBubble", Context.MODE_PRIVATE);
        // "" is the stored form of an empty badge. TextUtils.split returns no entries for it, so
        // the loop below is skipped.
        String set = prefs.getString("downBubbleSet_theme", "");
        // Membership is an exact string match on each entry, which keeps the list free of repeats.
        // For example, adding "5" to "3,5" leaves it as it was.
        for (String id : TextUtils.split(set, ",")) {
            if (TextUtils.equals(id, rowId)) {
                return;
            }
        }
        // The first id is stored alone and later ones are appended after a comma, so adding "9" to
        // "3,5" stores "3,5,9".
        set = TextUtils.isEmpty(set) ? rowId : set + "," + rowId;
        prefs.edit().putString("downBubbleSet_theme", set).commit();
    }

    /**
     * Rebuilds the list from the entries that are kept. This also drops empty entries, so "3,,5"
     * with rowId "5" is saved as "3".
     */
    public static void removeDownloadBubble(Context context, String rowId) {
        if (context == null || TextUtils.isEmpty(rowId)) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("downLoadBubble", Context.MODE_PRIVATE);
        StringBuilder kept = new StringBuilder();
        for (String id : TextUtils.split(prefs.getString("downBubbleSet_theme", ""), ",")) {
            // The comma goes in only before the second and later kept ids, so the result never
            // starts or ends with a separator.
            if (!TextUtils.isEmpty(id) && !TextUtils.equals(id, rowId)) {
                if (kept.length() > 0) {
                    kept.append(',');
                }
                kept.append(id);
            }
        }
        // The list is written even when nothing matched. Removing the last id stores "" rather
        // than deleting the key, and addDownloadBubble reads that back as an empty badge.
        prefs.edit().putString("downBubbleSet_theme", kept.toString()).commit();
    }

    /**
     * Empties the wallpaper badge (prefs "downLoadBubble_wallpaper": one key per finished
     * wallpaper download).
     */
    public static void clearDownloadBubbles(Context context) {
        // clear() removes every key in that file, which covers every finished wallpaper download
        // at once.
        context.getSharedPreferences("downLoadBubble_wallpaper", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * Stores how many rows a theme list is rotated by (prefs "latest_theme_list", key
     * "theme_current_move_index<listId>", read back by ThemeListAdapter).
     */
    public static void saveThemeListMoveIndex(Context context, int index, int listId) {
        // Each list has its own key; listId 3 stores under "theme_current_move_index3".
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
        // getExternalFilesDir returns null when external storage is unavailable, and
        // buildWallpaperPath turns that into a null path. The string is only composed here; the id
        // folder is not created.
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
        // The query is cut off before looking for a dot, so a dot inside the query cannot be taken
        // for the extension. For example, "img?x=a.b" becomes "img", which then gives null.
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        // Without a dot there is no extension to keep, so no path is returned rather than a file
        // named just "wallpaper".
        if (!name.contains(".")) {
            return null;
        }
        // Only the last dot counts, so "clip.hd.mp4" keeps ".mp4".
        String suffix = name.substring(name.lastIndexOf('.'));
        return root.getPath() + File.separator + id + File.separator + "wallpaper" + suffix;
    }

    // ------------------------------------------------------------------ ads

    /**
     * The ad group of one placement, from three string resources: the placement id, the AdMob
     * unit id and the Facebook placement id.
     */
    public static AdGroup buildAdRequest(Context context, int placementRes, int admobRes, int facebookRes) {
        // The three resource ids are resolved to strings on every call. The AdMob and Facebook ids
        // become the source list of the group named by the placement string.
        return BaseUtil.buildAdResult(context.getString(placementRes), 1,
                BaseUtil.buildAdSourceListFromIds(context.getString(admobRes), context.getString(facebookRes), "", ""));
    }

    /**
     * Read from the system resources once, at class load, without a context. dpToPx uses it so
     * callers with no context can convert.
     */
    public static float screenDensity = Resources.getSystem().getDisplayMetrics().density;


    /**
     * Returns an in-memory copy of the whole JPEG. Any exception, such as the one a null bitmap
     * causes, gives null instead.
     */
    public static InputStream bitmapToJpegStream(Bitmap bitmap) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Quality 100 keeps the most detail at the cost of a larger buffer. JPEG has no alpha,
            // so transparent pixels are not kept.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return new ByteArrayInputStream(out.toByteArray());
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * path ends in false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            if (context.getPackageManager().getPackageInfo(packageName, 0) != null) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * Probes whether the Play Store's browser activity resolves on this device. If it does,
     * LauncherUrl is opened there; if not, it is opened with any handler, and a failure to start
     * is ignored.
     */
    public static void openMarketPage(Context context,
            String LauncherUrl) {
        PackageManager pm = context.getPackageManager();

        // The probe's address only serves queryIntentActivities; the intent that is actually
        // started uses LauncherUrl.
        StringBuffer uriSb = new StringBuffer();
        uriSb.append("https://play.google.com/store/apps/details?id=")
                .append("");
        Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(uriSb
                .toString()));
        intent2.setClassName("com.android.vending",
                "com.android.vending.AssetBrowserActivity");
        // An explicit component resolves only when that package and activity exist, so a non-empty
        // match list means the Play Store is installed.
        List<ResolveInfo> infos = pm.queryIntentActivities(intent2, 0);
        boolean result = false;
        for (ResolveInfo ri : infos) {
            if (ri.activityInfo.packageName.equals("com.android.vending")) {
                result = true;
                break;
            }
        }
        // NEW_TASK lets a non-activity context start the store activity.
        if (result) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(LauncherUrl));
            intent.setClassName("com.android.vending",
                    "com.android.vending.AssetBrowserActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } else {
            // The generic VIEW intent lets any installed handler of the url open it. Throwable is
            // caught so an unhandled url does not crash the caller.
            try {
                Uri uri = Uri.parse(LauncherUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Throwable ex) {
            }
        }
    }

    /**
     * Opens the launcher's Play Store page, passing the given referrer.
     */

    public static void openAppOnPlayStore(Context context, String referrer) {
        // The referrer is appended without encoding, so it must already be safe to place in a
        // query.
        String uri = "market://details?id=APP_PACKAGE_NAME&referrer=" + referrer;
        try {
            Intent intent2 = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(uri));
            intent2.setClassName("com.android.vending",
                    "com.android.vending.AssetBrowserActivity");
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent2);
        } catch (Exception e) {
            e.printStackTrace();
            // Runs only when the explicit Play Store activity could not be started. It retries
            // with any app that handles the market url.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                // NEW_TASK is added only for a non-activity context on Android P or later; on
                // earlier versions such a context starts the intent without the flag.
                if (!(context instanceof Activity)) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                        // nothing
                    } else {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                }
                context.startActivity(intent);
            } catch (Exception el) {
                // Both attempts failed, so the user is told with the string resource instead of
                // being left with no response.
                Toast.makeText(context, R.string.move_to_google_play_failure,
                        2000).show();
                el.printStackTrace();
            }
        }
    }



    /**
     * Returns a bitmap decoded from a file, downsampled by a power of two when it is larger than
     * the requested size. It returns null for an empty path, a non-positive size, a missing file
     * or an undecodable image.
     */
    public static Bitmap loadSampledBitmap(String path, int reqWidth, int reqHeight) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        // A zero or negative request size would make the halving loop meaningless, so it ends
        // early with no bitmap.
        if (reqWidth <= 0 || reqHeight <= 0) {
            return null;
        }

        if (!LogMessageBuilder.fileExists(path))
            return null;

        // begin load
        FileInputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        Bitmap loadBitmap = null;
        try {
            inputStream = new FileInputStream(path);

            // First decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            // With inJustDecodeBounds only outWidth and outHeight are filled and no pixels are
            // allocated. The same descriptor is reused for the full decode below.
            BitmapFactory.decodeFileDescriptor(inputStream.getFD(), null, options);
            if (reqWidth > 0 && reqHeight > 0) {
                int height = options.outHeight;
                int width = options.outWidth;
                // A source that already fits keeps inSampleSize at 1 and is decoded at full size.
                if (height > reqHeight || width > reqWidth) {
                    // Half of the source dimensions
                    final int heightRatio = height / 2;
                    final int widthRatio = width / 2;

                    // Largest power of 2 that keeps both halved dimensions above the
                    // requested height and width.
                    int inSampleSize = 1;
                    // For example, a 4000x3000 image requested at 1000x750 gives ratios 2000 and
                    // 1500. At size 1 both exceed the request, so the size becomes 2; then 1500/2
                    // = 750 is not above 750, so it stays 2 and decodes to 2000x1500.
                    while (heightRatio / inSampleSize > reqHeight && widthRatio / inSampleSize > reqWidth) {
                        inSampleSize *= 2;
                    }
                    // The decoder rounds inSampleSize down to a power of two; the loop only
                    // produces powers of two, so the value is used as is.
                    options.inSampleSize = inSampleSize;
                }
            }

            // Must be reset before the second decode, or it would return no pixels again.
            options.inJustDecodeBounds = false;
            // Decoding may fail and return null; that result is returned as is, with no exception.
            loadBitmap = BitmapFactory.decodeFileDescriptor(inputStream.getFD(), null, options);
            if (loadBitmap == null) {
                return null;
            }
            outputStream = new ByteArrayOutputStream();
            loadBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            // close
            try {
                if (null != outputStream) {
                    outputStream.close();
                }
                if (null != inputStream) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return loadBitmap;
    }

    /**
     * Returns true only when startActivity returned normally. Any Throwable, such as no matching
     * activity, gives false.
     */
    public static boolean startIntentSafely(Context context, Intent intent) {
        if (context == null) {
            return false;
        }
        try {
            // Only an activity can start another activity without NEW_TASK, so every other context
            // gets the flag added to the caller's intent.
            if (context instanceof Activity) {
                context.startActivity(intent);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Opens uri only in the Play Store's own activity and has no fallback; a failure is printed
     * and the method returns normally.
     */
    public static void openMarketUri(Context context, String uri) {
        try {
            Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            intent2.setClassName("com.android.vending",
                    "com.android.vending.AssetBrowserActivity");
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An exact, case-sensitive match of Build.BRAND, so a brand string in any other case does not
     * count.
     */
    public static boolean isSamsungDevice() {
        return TextUtils.equals(Build.BRAND, "samsung");
    }
    
    /**
     * Rounds half away from zero, so the result is symmetric: at density 1.5, 3dp gives 5px and
     * -3dp gives -5px.
     */
    public static int dpToPx(int dp) {  
        // Negative values are converted as positive and then negated, because casting a float to
        // int truncates toward zero.
        if (dp < 0) {
            return -(int) (-dp * screenDensity + 0.5f);
        } else {
            return (int) (dp * screenDensity + 0.5f); 
        }	
    }  


    // external storage path utils
    public static class StoragePaths {
        /**
         * Returns the storage directories the app can use, or null if a NullPointerException
         * occurs while listing them; callers must handle null.
         */
        public static ArrayList<String> getStoragePaths(Context context) {
            ArrayList<String> allStoragePaths = null;

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // From KitKat on, this gives one app-specific directory per storage volume. A
                    // volume that is not available appears as null and is skipped.
                    File[] files = context.getExternalFilesDirs(null);
                    allStoragePaths = new ArrayList<String>(1 + files.length);
                    for (File file : files) {
                        if (file != null) {
                            allStoragePaths.add(file.getPath());
                        }
                    }
                } else {
                    allStoragePaths = getStoragePathsLegacy(context);
                }
            } catch (NullPointerException e) {
                // Null here, rather than an empty list, tells the caller the listing failed.
                allStoragePaths = null;
            }

            return allStoragePaths;
        }

        /**
         * Before KitKat there is no public API for all volumes, so the hidden StorageManager
         * methods are called by reflection.
         */
        private static ArrayList<String> getStoragePathsLegacy(Context context) {
            StorageManager sManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            ArrayList<String> storageVolumes = new ArrayList<String>(4);
            try {
                // getVolumePaths returns every volume path, mounted or not, so the state check
                // below filters them.
                String[] localStorages = (String[]) StorageManager.class.getMethod("getVolumePaths").invoke(sManager);
                if (localStorages != null) {
                    for (int i = 0; i < localStorages.length; i++) {
                        Method getVolumeState = StorageManager.class.getMethod("getVolumeState", String.class);
                        String state = (String) getVolumeState.invoke(sManager, localStorages[i]);
                        // Only volumes in the mounted state are kept.
                        if (Environment.MEDIA_MOUNTED.equals(state)) {
                            // The same path listed twice is added only once.
                            if (!storageVolumes.contains(localStorages[i])) {
                                storageVolumes.add(localStorages[i]);
                            }
                        }
                    }
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            // A reflection failure is printed and whatever was collected up to then is returned,
            // possibly an empty list, never null.
            return storageVolumes;
        }
    }
}

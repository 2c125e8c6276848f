/*
 * Static helpers for a launcher and theme app. They build ad source lists and ad requests, compose
 * weather, search, wallpaper and app-list request URLs, and map database cursors to wallpaper and
 * theme models and back through ContentValues. They also keep screen settings and search history
 * in SharedPreferences, turn HTTP headers into cache entries, download files, probe image headers,
 * read and write fields by reflection, verify purchase signatures and wrap small view tasks. Most
 * methods stand alone; buildAdRequest chains buildAdSourceList, buildAdSourceListFromIds and
 * buildAdResult, loadSearchHistory rewrites pruned entries through saveSearchHistory, and
 * downloadFile closes its input through closeQuietly.
 */
package ad.mobo.base;

import ad.mobo.base.loader.AdRequest;
import ad.mobo.base.model.AdGroup;
import ad.mobo.base.model.KeyValuePair;
import ad.mobo.base.view.ViewIds;
import ad.mobo.base.view.NativeControllerLayout;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Trace;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.zenlanor.cma.browser.LocaleUtils;
import com.zenlanor.cma.clauncher.BubbleTextView;
import com.zenlanor.cma.clauncher.ItemInfo;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.ShortcutInfo;
import com.zenlanor.cma.clauncher.unread.UnreadCounter;
import com.zenlanor.cma.shortcuts.ShortcutConfig;
import com.zenlanor.cma.weather.WeatherIconRes;
import com.zenlanor.cma.weather.newWeather.WeatherInfo;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.ThemeUtils;
import com.zenlanor.elegant.WallpaperRequestManager;
import com.zenlanor.elegant.model.CountryModel;
import com.zenlanor.elegant.model.ThemeInfoModel;
import com.zenlanor.elegant.model.WallPaperUnit;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.custom.ImageRequestQueue;
import common.util.text.builder.LogMessageBuilder;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.DateParseException;
import org.apache.http.impl.cookie.DateUtils;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import adcore.lib.sdk.listener.AdLoadListener;

public final class BaseUtil {

    /**
     * The four sources come first, in the fixed order set by buildAdSourceListFromIds. A
     * "moboapps" entry is appended last, and only when its id is non-empty. For example ("a", "",
     * "", "", "m") yields [admob=a, moboapps=m]. This relies on buildAdSourceListFromIds returning
     * a mutable ArrayList.
     */
    public static List<KeyValuePair> buildAdSourceList(String admob, String facebook,
            String mytarget, String baidu, String moboads) {
        List<KeyValuePair> list = buildAdSourceListFromIds(admob, facebook, mytarget, baidu);
        if (!TextUtils.isEmpty(moboads)) {
            list.add(new KeyValuePair("moboapps", moboads));
        }
        return list;
    }

    /**
     * Log.isLoggable gates the output, so verbose messages appear only when the verbose level has
     * been enabled for that tag.
     */
    public static void logVerbose(String tag, String msg) {
        if (Log.isLoggable(tag, Log.VERBOSE)) {
            Log.v(tag, msg);
        }
    }

    /**
     * Reads the default home screen index from the "screen_setting" preferences. A missing key
     * reads as -1, and any negative value becomes 0, so callers always get a non-negative index.
     */
    public static int getDefaultScreen(Context context) {
        SharedPreferences sp = context.getSharedPreferences("screen_setting", 4);
        int defaultScreen = sp.getInt("default_screen", -1);
        if (defaultScreen < 0) {
            defaultScreen = 0;
        }
        return defaultScreen;
    }

    public static String buildWeatherUrl(String packageName, String cityIndex) {
        // Package name and city key are appended as they are, without URL encoding. The language
        // comes from the default Locale at the moment of the call.
        StringBuilder sb = new StringBuilder("http://weather.app.example/launcher_weather/weather.json?");
        sb.append("pn=").append(packageName).append("&").append("city_key=").append(cityIndex)
                .append("&lc=").append(Locale.getDefault().getLanguage());
        return sb.toString();
    }

    /**
     * Builds a placeholder with the "unknown" title and exactly five forecast items. Each item has
     * index 0, null weather and date, and "0" for icon and high temperature, so a five-entry list
     * is present before real data is loaded.
     */
    public static WeatherInfo createDefaultWeather(Context context) {
        WeatherInfo info = new WeatherInfo();
        int highText = com.zenlanor.cma.clauncher.R.string.weather_unknown;
        info.title = context.getString(highText);
        context.getString(highText);
        for (int i = 0; i < 5; i++) {
            WeatherInfo.ForecastItem item = new WeatherInfo.ForecastItem();
            item.index = 0;
            item.weather = null;
            item.date = null;
            item.icon = "0";
            item.tempHigh = "0";
            info.items.add(item);
        }
        return info;
    }

    /**
     * History entries are stored under the keys "0" to "9", and at most ten are read. Reading
     * stops at the first key that returns the "default" sentinel. The part after the first '#' of
     * each entry is treated as a package name. An entry whose package is no longer installed is
     * dropped, and the shortened list is written back through saveSearchHistory, which renumbers
     * the keys from 0.
     */
    public static ArrayList<String> loadSearchHistory(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("app_search_history",
                0);
        ArrayList<String> history = new ArrayList<String>();
        boolean modified = false;
        for (int i = 0; i < 10; i++) {
            String item = prefs.getString(String.valueOf(i), "default");
            if (item.equals("default")) {
                break;
            }
            String[] split = item.split("#");
            // Entries are expected to hold at least one '#', with the package name in the second
            // segment.
            String pkg = split[1];
            boolean hasPkg;
            // Any failure of the lookup, for example NameNotFoundException for an uninstalled
            // package, counts as a missing package.
            try {
                context.getPackageManager().getPackageInfo(pkg, 0);
                hasPkg = true;
            } catch (Exception e) {
                hasPkg = false;
            }
            if (!hasPkg) {
                modified = true;
            } else {
                history.add(item);
            }
        }
        // The preferences are rewritten only when something was dropped, so a plain read does not
        // commit.
        if (modified) {
            saveSearchHistory(history, context);
        }
        return history;
    }

    /**
     * Returns this app's manifest versionName, or "n/a" when the package lookup throws
     * NameNotFoundException.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "n/a";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static void openCamera(Context context) {
        Intent intent = new Intent();
        // Fires the still-image camera action. FLAG_ACTIVITY_NEW_TASK lets it start from a
        // non-Activity context.
        intent.setAction("android.media.action.STILL_IMAGE_CAMERA");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(context, "lock_app_not_exists", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "lock_open_app_faild", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the telephony device id, or "" when the lookup throws, for example a
     * SecurityException when the phone-state permission is missing. A null from the platform call
     * is passed through unchanged.
     */
    public static String getImei(Context context) {
        String deviceId = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    public static boolean isKitKatOrLater() {
        return Build.VERSION.SDK_INT >= 19;
    }

    public static void logWarning(String tag, String msg) {
        if (Log.isLoggable(tag, Log.WARN)) {
            Log.w(tag, msg);
        }
    }

    /**
     * Guard helper. It does nothing when the condition holds and throws IllegalArgumentException
     * with msg when it does not.
     */
    public static void checkArgument(boolean isTrue, String msg) {
        if (!isTrue) {
            throw new IllegalArgumentException(msg);
        }
    }

    /**
     * Takes the first non-empty value from the SIM country, then the network country, then the
     * default Locale's country, and upper-cases it with the default locale. For example, an empty
     * SIM value and a network value of "de" give "DE". Returns null only for a null context, and
     * "" when all three sources are empty.
     */
    public static String getCountryCode(Context context) {
        if (context == null) {
            return null;
        }
        String countryCode = null;
        TelephonyManager telManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        countryCode = telManager.getSimCountryIso();
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = telManager.getNetworkCountryIso();
        }
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = Locale.getDefault().getCountry();
        }
        if (TextUtils.isEmpty(countryCode)) {
            return "";
        }
        return countryCode.toUpperCase(Locale.getDefault());
    }

    /**
     * With a listener present, reports "failed" with a null payload. Without one, the failure is
     * only logged at debug level.
     */
    public static void notifyAdFailed(AdLoadListener callback) {
        if (callback != null) {
            callback.onResult("failed", null);
        } else {
            Log.d("ad-request", "failed message missed");
        }
    }

    /**
     * Maps an exact, case-sensitive English weekday abbreviation to WeatherIconRes.sizes, from
     * "Mon" at index 0 to "Sun" at index 6. A null, empty or unmatched string returns the
     * weather_unknown string resource id.
     */
    public static int weekdayToIconRes(String weekday) {
        int res = com.zenlanor.cma.clauncher.R.string.weather_unknown;

        if (!TextUtils.isEmpty(weekday)) {
            if (weekday.equals("Mon")) {
                res = WeatherIconRes.sizes[0];
            } else if (weekday.equals("Tue")) {
                res = WeatherIconRes.sizes[1];
            } else if (weekday.equals("Wed")) {
                res = WeatherIconRes.sizes[2];
            } else if (weekday.equals("Thu")) {
                res = WeatherIconRes.sizes[3];
            } else if (weekday.equals("Fri")) {
                res = WeatherIconRes.sizes[4];
            } else if (weekday.equals("Sat")) {
                res = WeatherIconRes.sizes[5];
            } else if (weekday.equals("Sun")) {
                res = WeatherIconRes.sizes[6];
            }
        }
        return res;
    }

    /**
     * Updates the unread badge on a shortcut's view. A ShortcutInfo without a code gets one from
     * ShortcutConfig, looked up by its component's package and class name, and the code is stored
     * on the item so later calls skip the lookup. Items that are not shortcuts, or that lack an
     * intent or component, never reach the badge step.
     */
    public static void updateMsgCount(View view, ItemInfo itemInfo) {
        boolean hasMsg = false;
        if (itemInfo instanceof ShortcutInfo) {
            ShortcutInfo sitem = (ShortcutInfo) itemInfo;
            if (TextUtils.isEmpty(sitem.code)) {
                Intent intent = sitem.intent;
                if (intent == null || intent.getComponent() == null) {
                    hasMsg = false;
                } else {
                    String tmp = ShortcutConfig.INSTANCE.findShortcutKey(intent
                            .getComponent().getPackageName(), intent
                            .getComponent().getClassName());
                    if (!TextUtils.isEmpty(tmp)) {
                        sitem.code = tmp;
                        hasMsg = true;
                    }
                }
            } else {
                hasMsg = true;
            }
        }
        // The badge is set only on a BubbleTextView, and only when the counter returns something
        // other than NO_COUNT. Otherwise any badge already shown stays as it is.
        if (hasMsg) {
            if (view instanceof BubbleTextView) {
                int count = UnreadCounter.getInstance().getCount(
                        ((ShortcutInfo) itemInfo).code);
                if (count != UnreadCounter.NO_COUNT) {
                    ((BubbleTextView) view).setMsgCount(count);
                }
            }
        }
    }

    /**
     * Asks each parser in list order for the image type and returns the first answer other than
     * UNKNOWN. A null stream, or no parser that recognises the data, gives UNKNOWN.
     */
    public static ImageHeaderParser.ImageType getImageType(List<ImageHeaderParser> parsers,
            InputStream is, ArrayPool byteArrayPool)
            throws IOException {
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        // Every parser must read from the first byte, which needs mark and reset. A stream without
        // mark support is wrapped in a RecyclableBufferedInputStream that borrows its buffers from
        // the pool.
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }

        // Mark the beginning of the image data so we can reset later after we've determined it's
        // type.
        is.mark(5242880);

        // The reset in finally rewinds to the mark after every parser, whether it returned a type,
        // found nothing or threw. The next parser and the caller therefore both start at the
        // beginning. The mark is only guaranteed to survive 5242880 bytes of reading.
        for (int i = 0, size = parsers.size(); i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            try {
                ImageHeaderParser.ImageType type = parser.getType(is);
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
            } finally {
                is.reset();
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    public static String addDegreeSymbol(String temperatureStr) {
        return LogMessageBuilder.concat("", temperatureStr, "°");
    }

    /**
     * Adds one KeyValuePair for each non-empty id, in the fixed order admob, facebook, mytarget,
     * baidu. Null or empty ids are skipped, so the result can be empty. The returned ArrayList is
     * mutable, which lets buildAdSourceList append to it.
     */
    public static List<KeyValuePair> buildAdSourceListFromIds(String admob,
            String facebook, String mytarget, String baidu) {
        List<KeyValuePair> keyList = new ArrayList<KeyValuePair>();
        if (!TextUtils.isEmpty(admob)) {
            keyList.add(new KeyValuePair("admob", admob));
        }
        if (!TextUtils.isEmpty(facebook)) {
            keyList.add(new KeyValuePair("facebook", facebook));
        }
        if (!TextUtils.isEmpty(mytarget)) {
            keyList.add(new KeyValuePair("mytarget", mytarget));
        }
        if (!TextUtils.isEmpty(baidu)) {
            keyList.add(new KeyValuePair("baidu", baidu));
        }
        return keyList;
    }

    /**
     * Reads the number of home screens from "screen_setting". A missing or negative stored value
     * falls back to 3. saveScreenCount writes the same key.
     */
    public static int getScreenCount(Context context) {
        SharedPreferences sp = context.getSharedPreferences("screen_setting", 4);
        int count = sp.getInt("screen_count", -1);
        if (count < 0) {
            count = 3;
        }
        return count;
    }

    /**
     * Trace sections exist from API 18, so on older versions this does nothing. Each call must be
     * paired with endTrace on the same thread, because Trace.endSection closes the most recent
     * section that thread opened.
     */
    @TargetApi(18)
    public static void beginTrace(String tag) {
        if (Build.VERSION.SDK_INT >= 18) {
            Trace.beginSection(tag);
        }
    }

    /**
     * Copies the row at the cursor's current position into a new WallPaperUnit; the caller must
     * position the cursor first. getColumnIndexOrThrow throws IllegalArgumentException if a column
     * is absent. wallPaperToValues writes the same column names.
     */
    public static WallPaperUnit cursorToWallPaper(final Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        WallPaperUnit unit = new WallPaperUnit();
        unit.onlyId = cursor.getString(cursor.getColumnIndexOrThrow("only_id"));
        unit.wallpaperId = cursor.getString(cursor
                .getColumnIndexOrThrow("wallpaperId"));
        unit.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
        unit.url = cursor.getString(cursor
                .getColumnIndexOrThrow("wallpaperurl"));
        unit.downloadTime = cursor.getLong(cursor
                .getColumnIndexOrThrow("download_time"));
        return unit;
    }

    /**
     * Replaces the {language-country}, {language}, {inputEncoding} and {searchQuery} placeholders.
     * Only the query is URL-encoded, as UTF-8, so a space becomes '+'. For example, the template
     * "q={searchQuery}&hl={language}" with the query "a b" and language "en" gives "q=a+b&hl=en".
     * An empty or null template returns null.
     */
    public static String buildSearchUrl(String uriTemplate, String query) {
        String result = null;
        if (TextUtils.isEmpty(uriTemplate)) {
            return result;
        }

        String languageCountry = String.format("%s-%s",
                LocaleUtils.getLanguage(), LocaleUtils.getCountry());
        String language = LocaleUtils.getLanguage();
        String inputEncoding = "UTF-8";

        result = uriTemplate.replace("{language-country}", languageCountry)
                .replace("{language}", language)
                .replace("{inputEncoding}", inputEncoding);
        try {
            result = result.replace("{searchQuery}", URLEncoder.encode(query, inputEncoding));
        } catch (UnsupportedEncodingException e) {
            result = null;
            Log.e("SearchEngineHelpUtil", String.format(
                            "Exception occured when encoding query s% to s%",
                            query,
                            inputEncoding));
        }
        return result;
    }

    /**
     * Returns this context's package name as the PackageManager reports it, or "" when the lookup
     * throws (the error is logged).
     */
    public static String getAppPackageName(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            return pi.packageName;
        } catch (Exception e) {
            Log.e("BaseUtil", e.toString());
            return "";
        }
    }

    /**
     * Returns the manifest versionCode, or 0 when the package lookup throws.
     */
    public static int getAppVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            return pi.versionCode;
        } catch (Exception e) {
            Log.e("BaseUtil", e.toString());
        }
        return 0;
    }

    /**
     * Reads a channel value from the application meta-data, using its toString form. Any
     * exception, including one raised when the entry is absent, leads to the default "n/a".
     */
    public static String getChannelName(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                String channel = info.metaData.get("CYOU_CHANNEL").toString();
                if (channel != null) {
                    return channel;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "n/a";
    }

    /**
     * Scans all launcher activities in the order queryIntentActivities returns them. It returns
     * the launch intent of the first app whose lower-cased package name matches the regex
     * pkgPattern. String.matches needs the whole name to match, so ".*camera.*" matches
     * "com.android.camera2" but "camera" alone does not. Returns null when nothing matches or when
     * no matching package has a launch intent.
     */
    public static Intent findLauncherIntent(Context context, String pkgPattern) {
        PackageManager pm = context.getPackageManager();

        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> appList = pm.queryIntentActivities(mainIntent, 0);
        for (ResolveInfo item : appList) {
            String pkg = item.activityInfo.applicationInfo.packageName;
            if (pkg == null || !pkg.toLowerCase().matches(pkgPattern)) {
                continue;
            }
            Intent intent = pm.getLaunchIntentForPackage(pkg);
            if (intent != null) {
                return intent;
            }
        }
        return null;
    }

    /**
     * Returns a filtered copy scaled by the same factor on both axes; for example, 200x100 at 0.5
     * becomes 100x50. The source bitmap is not recycled. With a scale of 1 the platform may return
     * the same instance.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return bitmap;
    }

    /**
     * Returns obj unchanged so the check can be used inline, and throws NullPointerException with
     * the message when obj is null.
     */
    public static <T> T requireNonNull(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }

    /**
     * Appends each entry as "key=value&" straight onto msg, removes the final '&', and sends the
     * result as a Volley GET (method 0) with no listeners. msg therefore has to end in '?' or '&'
     * already. For example, "…/stat?" with {a=1, b=2} becomes "…/stat?a=1&b=2", though HashMap
     * order may change the order of the pairs. The request is queued only while the network is
     * available.
     */
    public static void postStatistics(Context context, String msg, HashMap<String, String> infos) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : infos.entrySet()) {
            sb.append(entry.getKey()).append("=").append(entry
                    .getValue())
                    .append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        msg = msg.concat(sb.toString());
        JsonObjectRequest customRequest = new JsonObjectRequest(
                0,
                msg, null, null, null);
        if (ThemeUtils.isNetworkAvailable(context)) {
            WallpaperRequestManager.getInstance().addToRequestQueue(context,
                    customRequest,
                    -1, false);
        }
    }

    /**
     * Starts at the object's runtime class and walks up the superclass chain, stopping before
     * Object. It reads the first field declared with that name, forcing access so private fields
     * work. A subclass field therefore hides a same-named field in a superclass. Returns null when
     * no class declares the field or reading fails (logged), which looks the same as a field that
     * holds null.
     */
    public static Object getFieldValue(Object object, String fieldName) {
        Class<?> clazz = object.getClass();
        Object result = null;
        while ((clazz != null) && (clazz != Object.class)) {
            try {
                Field field = clazz.getDeclaredField(fieldName);
                field.setAccessible(true);
                result = field.get(object);
                break;
            } catch (NoSuchFieldException e) {
                clazz = clazz.getSuperclass();
            } catch (Exception e) {
                Log.e("app", "field-->fieldName=" + fieldName, e);
                break;
            }
        }
        return result;
    }

    /**
     * Shows the day icon for a condition index. Any index outside the array falls back to 0, for
     * example -3 or a value equal to the array length. Exceptions are caught and printed.
     */
    public static void setWeatherIcon(ImageView icon, int condition) {
        try {
            if (condition >= WeatherIconRes.dayIcons.length || condition < 0) {
                condition = 0;
            }
            icon.setImageResource(WeatherIconRes.dayIcons[condition]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the high value first: ("12", "20") gives "20° / 12°".
     */
    public static String formatTemperatureRange(String tempLow, String tempHigh) {
        StringBuilder sb = new StringBuilder();
        sb.append(tempHigh);
        sb.append("°");
        sb.append(" / ");
        sb.append(tempLow);
        sb.append("°");
        return sb.toString();
    }

    /**
     * Appends the simple class name, '{' and the hex identity hash. The identity hash does not
     * depend on any overridden hashCode. Anonymous classes have an empty simple name, so the
     * binary name after the last '.' is used instead, for example "Outer$1". No closing brace is
     * written here.
     */
    public static void appendObjectIdentity(Object o, StringBuilder sb) {
        if (o == null) {
            sb.append("null");
        } else {
            String className = o.getClass().getSimpleName();

            if (className.length() <= 0) {
                className = o.getClass().getName();
                int index = className.lastIndexOf('.');
                if (index > 0) {
                    className = className.substring(index + 1);
                }
            }

            // Append class name, and hash object.
            sb.append(className);
            sb.append('{');
            sb.append(Integer.toHexString(System.identityHashCode(o)));
        }
    }

    /**
     * Hit test in screen coordinates, using getLocationOnScreen and the measured size. Views that
     * are INVISIBLE or GONE never match. RectF.contains includes the left and top edges but not
     * the right and bottom. For example, a 50x50 view at (100, 200) contains (100, 200) but not
     * (150, 200).
     */
    public static boolean isPointInView(float screenX, float screenY, View view) {
        if (view == null) {
            return false;
        }
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        RectF rect = new RectF();
        rect.left = location[0];
        rect.top = location[1];
        rect.right = location[0] + view.getMeasuredWidth();
        rect.bottom = location[1] + view.getMeasuredHeight();

        if (rect.contains(screenX, screenY)) {
            return true;
        }
        return false;
    }

    /**
     * Turns the response headers into a Volley cache entry. A Date or Expires value that cannot be
     * parsed counts as 0, which is treated as absent.
     */
    public static Cache.Entry parseCacheEntry(NetworkResponse response) {
        long now = System.currentTimeMillis();
        Map<String, String> headers = response.headers;

        long serverDate = 0;
        long serverExpires = 0;
        long softExpire = 0;
        long maxAge = 0;
        boolean hasCacheControl = false;

        String serverEtag = null;
        String headerValue;
        headerValue = headers.get("Date");
        if (headerValue != null) {
            try {
                serverDate = DateUtils.parseDate(headerValue).getTime();
            } catch (DateParseException e) {
                serverDate = 0;
            }
        }
        headerValue = headers.get("Cache-Control");
        if (headerValue != null) {
            hasCacheControl = true;
            String[] tokens = headerValue.split(",");
            for (int i = 0; i < tokens.length; i++) {
                String token = tokens[i].trim();
                // A no-cache or no-store token makes the whole response uncacheable, so null is
                // returned at once.
                if (token.equals("no-cache") || token.equals("no-store")) {
                    return null;
                } else if (token.startsWith("max-age=")) {
                    // max-age is given in seconds. A value that cannot be parsed keeps the
                    // previous one. The tokens are read in order, so "max-age=60, must-revalidate"
                    // ends with 0, while "must-revalidate, max-age=60" ends with 60.
                    try {
                        maxAge = Long.parseLong(token.substring(8));
                    } catch (Exception e) {
                    }
                } else if (token.equals("must-revalidate") || token.equals("proxy-revalidate")) {
                    maxAge = 0;
                }
            }
        }

        headerValue = headers.get("Expires");
        if (headerValue != null) {
            try {
                serverExpires = DateUtils.parseDate(headerValue).getTime();
            } catch (DateParseException e) {
                serverExpires = 0;
            }
        }

        serverEtag = headers.get("ETag");

        // Cache-Control takes priority even without max-age, in which case the entry is stale at
        // once. Next comes Expires measured against Date, and only their difference counts: Date
        // 10:00 with Expires 10:30 gives now plus 30 minutes, whatever the local clock says.
        if (hasCacheControl) {
            softExpire = now + maxAge * 1000;
        } else if (serverDate > 0 && serverExpires >= serverDate) {
            // Default semantic for Expire header in HTTP specification is softExpire.
            softExpire = now + (serverExpires - serverDate);
        } else {
            // no usable cache headers: keep for one hour
            softExpire = now + 3600000L;
        }

        // ttl and softTtl are the same, so the entry needs a refresh and becomes unusable at the
        // same moment, with no window for serving stale data.
        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.etag = serverEtag;
        entry.ttl = softExpire;
        entry.softTtl = softExpire;
        entry.serverDate = serverDate;
        entry.responseHeaders = headers;

        return entry;
    }

    /**
     * Returns the subtype name for mobile networks (such as "LTE") and the type name for others
     * (such as "WIFI"). The string "null" comes back for a null context, no active network, or an
     * empty name.
     */
    public static String getNetworkType(Context context) {
        final String NULL_NETWORK = "null";
        if (context == null) {
            return NULL_NETWORK;
        }
        String netType = NULL_NETWORK;
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        if (activeNetwork != null) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                netType = activeNetwork.getSubtypeName();
            } else {
                netType = activeNetwork.getTypeName();
            }
        }
        if (netType == null || "".equals(netType)) {
            return NULL_NETWORK;
        }
        return netType;
    }

    /**
     * commit writes synchronously and blocks the calling thread until the value is saved.
     * getScreenCount reads this key.
     */
    public static void saveScreenCount(Context context, int count) {
        SharedPreferences sp = context.getSharedPreferences("screen_setting", 4);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("screen_count", count);
        editor.commit();
    }

    /**
     * Builds a new ViewIds on every call, holding the resource ids for the ad title, icon,
     * description, banner container, tag, choice container and button.
     */
    public static ViewIds createAdViewHolder() {
        int titleId = R.id.ad_title;
        int iconId = R.id.ad_icon;
        int desId = R.id.ad_desc;
        int contentId = R.id.ad_banner_container;
        int tagId = R.id.ad_tag;
        int choiceId = R.id.ad_choice_container;
        int ctaId = R.id.ad_btn;
        ViewIds holder = new ViewIds();
        holder.setTitleId(titleId);
        holder.setCtaId(ctaId);
        holder.setIconId(iconId);
        holder.setDesId(desId);
        holder.setContentId(contentId);
        holder.setTagId(tagId);
        holder.setChoiceId(choiceId);
        return holder;
    }

    /**
     * The background turns white only when whiteBackground is set.
     */
    public static void setupLayout(NativeControllerLayout layout, int placeholderId, boolean whiteBackground) {
        // bindViews receives the placeholder id together with the standard ad ids from
        // createAdViewHolder.
        ViewIds holder = createAdViewHolder();
        layout.bindViews(placeholderId, holder);
        if (whiteBackground) {
            layout.setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * Reports the package to the app usage as not launched; the component's class name is not used.
     */
    public static void launchAppFromItem(Launcher launcher, ItemInfo item) {
        // Items other than ShortcutInfo, and shortcuts with no intent or component, are ignored.
        // Only the usage update runs here.
        if (item instanceof ShortcutInfo) {
            Intent intent = ((ShortcutInfo) item).intent;
            if (intent != null && intent.getComponent() != null) {
                launcher.updateAppUsage(intent.getComponent().getPackageName(), 0, false);
            }
        }
    }

    /**
     * Deletes every file inside a directory and recurses into subdirectories. The recursion passes
     * true, so each subdirectory is removed once it is empty. The top-level path is deleted only
     * when flat is true: dir/a.txt and dir/sub/b.txt with flat false leave an empty dir, and a
     * plain file with flat false is left alone. Results of delete() are ignored.
     */
    public static void deleteRecursive(File file, boolean flat) {
        if (file == null) {
            return;
        }
        if (!file.isFile()) {
            File[] list = file.listFiles();
            if (list != null) {
                for (File tmp : list) {
                    if (tmp != null) {
                        if (tmp.isFile()) {
                            tmp.delete();
                        } else {
                            deleteRecursive(tmp, true);
                        }
                    }
                }
            }
        }
        if (flat) {
            file.delete();
        }
    }

    /**
     * Creates a request queue with a HurlStack-backed network and a disk cache in cacheDir, which
     * defaults to the context's cache directory plus "volley". The queue is already started when
     * it is returned.
     */
    public static ImageRequestQueue newRequestQueue(
            Context context, File cacheDir, int maxCacheSize) {
        if (cacheDir == null) {
            cacheDir = new File(context.getCacheDir(), "volley");
        }

        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            String userAgent = packageName + "/" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        HurlStack hurlStack = new HurlStack();
        BasicNetwork network = new BasicNetwork(hurlStack);

        DiskBasedCache cache = null;
        // A size above 10000 bytes is used as given. Any smaller value, including 0 or a negative
        // number, falls back to 5 * 1024 * 1024 = 5242880 bytes.
        if (maxCacheSize > 10000) {
            cache = new DiskBasedCache(cacheDir, maxCacheSize);
        } else {
            cache = new DiskBasedCache(cacheDir, 5 * 1024 * 1024);
        }

        ImageRequestQueue queue = new ImageRequestQueue(context.getResources(), cache, network);
        queue.start();

        return queue;
    }

    /**
     * clear() removes every old key before the entries are written under "0", "1" and so on. A
     * shorter list therefore leaves no stale higher keys, which loadSearchHistory relies on when
     * it stops at the first missing key. After the commit, all stored values are logged at debug
     * level.
     */
    public static void saveSearchHistory(final ArrayList<String> infos, Context context) {
        final SharedPreferences p = context.getSharedPreferences("app_search_history",
                0);
        final SharedPreferences.Editor editor = p.edit();
        editor.clear();
        for (int i = 0, index = infos.size(); i < index; i++) {
            final String info = infos.get(i);
            editor.putString(String.valueOf(i), info);
        }
        editor.commit();

        final Map<String, ?> all = p.getAll();

        Log.d("AppSearchConstants", "String:" + all.toString());
    }

    /**
     * Verifies a Base64 SHA1withRSA signature over signedData, using a Base64 X.509 RSA public
     * key. Returns false for an empty argument, a signature that is not valid Base64, a signature
     * that does not match, or a verification exception. A malformed key does not return false: a
     * bad key spec throws IllegalArgumentException, and invalid Base64 in the key propagates from
     * Base64.decode.
     */
    public static boolean verifyPurchase(String publicKey, String signedData, String signature) {
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(publicKey) ||
                TextUtils.isEmpty(signature)) {
            Log.e("IABUtil/Security", "Purchase verification failed: missing data.");
            return false;
        }
        PublicKey key = null;
        try {
            byte[] bytes = Base64.decode(publicKey, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(bytes);
            key = keyFactory.generatePublic(keySpec);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            Log.e("IABUtil/Security", "Invalid key specification.");
            throw new IllegalArgumentException(e);
        }

        byte[] signatureBytes;
        try {
            signatureBytes = Base64.decode(signature, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            Log.e("IABUtil/Security", "Base64 decoding failed.");
            return false;
        }

        try {
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            // getBytes uses the platform default charset, which is UTF-8 on Android, so the signed
            // bytes must be encoded the same way.
            sig.update(signedData.getBytes());
            if (!sig.verify(signatureBytes)) {
                Log.e("IABUtil/Security", "Signature verification failed.");
                return false;
            }
            return true;
        } catch (NoSuchAlgorithmException e) {
            Log.e("IABUtil/Security", "NoSuchAlgorithmException.");
        } catch (InvalidKeyException e) {
            Log.e("IABUtil/Security", "Invalid key specification.");
        } catch (SignatureException e) {
            Log.e("IABUtil/Security", "Signature exception.");
        }
        return false;
    }

    /**
     * Closes the most recent section that beginTrace opened on this thread. On versions below API
     * 18 it does nothing.
     */
    @TargetApi(18)
    public static void endTrace() {
        if (Build.VERSION.SDK_INT >= 18) {
            Trace.endSection();
        }
    }

    /**
     * Uses unitId both as the "moboapps" source id and as the group placement. mytarget and baidu
     * are passed as "" and so are skipped. For example ("u1", "a1", "", 2, cb) gives the sources
     * [admob=a1, moboapps=u1] with priority 2.
     */
    public static AdRequest buildAdRequest(String unitId, String admobId, String facebookId,
            int exclude, AdRequest.ResultListener callback) {
        List<KeyValuePair> list = buildAdSourceList(admobId, facebookId, "", "", unitId);
        AdGroup result = buildAdResult(unitId, exclude, list);
        AdRequest request = new AdRequest();
        request.setSource(result);
        request.setCallback(callback);
        return request;
    }

    /**
     * Uses binary thresholds and two decimals, with '.' as the separator whatever the locale. For
     * example 512 gives "512 B", 1536 gives "1.50 KB", and 1048576 reaches the MB branch as "1.00
     * MB".
     */
    public static String formatFileSize(long fileSize) {
        DecimalFormat df = new DecimalFormat("#.00");
        StringBuilder sb = new StringBuilder();
        DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
        dfs.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(dfs);
        if (fileSize < 1024) {
            sb.append(fileSize);
            sb.append(" ").append("B");
        } else if (fileSize < 1048576) {
            sb.append(df.format(fileSize / 1024d)).append(" ").append("KB");
        } else if (fileSize < 1073741824) {
            sb.append(df.format(fileSize / 1048576d)).append(" ").append("MB");
        } else {
            sb.append(df.format(fileSize / 1073741824d)).append(" ").append("GB");
        }
        return sb.toString();
    }

    /**
     * Covers the same columns as cursorToWallPaper. download_time is written, as the current time,
     * only when resetDownloadTime is true; otherwise the key is left out, so an update keeps the
     * stored value. A null unit returns null.
     */
    public static ContentValues wallPaperToValues(WallPaperUnit resValues,
            final boolean resetDownloadTime) {
        if (resValues == null) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put("only_id", resValues.onlyId);
        values.put("wallpaperId", resValues.wallpaperId);
        values.put("wallpaperurl", resValues.url);
        values.put("status", resValues.status);
        if (resetDownloadTime) {
            values.put("download_time",
                    System.currentTimeMillis());
        }
        return values;
    }

    /**
     * Uses the same superclass walk as getFieldValue but writes the value. Returns true on the
     * first successful set. Returns false when no class below Object declares the field, or when
     * setting it throws, for example on a type mismatch (logged).
     */
    public static boolean setFieldValue(Object object, String fieldName, Object fieldValue) {
        Class<?> clazz = object.getClass();
        while ((clazz != null) && (clazz != Object.class)) {
            try {
                Field field = clazz.getDeclaredField(fieldName);
                field.setAccessible(true);
                field.set(object, fieldValue);
                return true;
            } catch (NoSuchFieldException e) {
                clazz = clazz.getSuperclass();
            } catch (Exception e) {
                Log.e("app", "field-->fieldName=" + fieldName, e);
                return false;
            }
        }
        return false;
    }

    /**
     * Wraps the items in an AdGroup whose placement is key and whose priority is numberExclude.
     */
    public static AdGroup buildAdResult(String key, int numberExclude, List<KeyValuePair> list) {
        AdGroup.GroupBuilder builder = new AdGroup.GroupBuilder();
        builder.setPriority(numberExclude);
        builder.setPlacement(key);
        builder.setItems(list);
        AdGroup group = builder.build();
        return group;
    }

    /**
     * Reads one theme row. The comma-separated "previewurl" column becomes Preview objects in
     * order: "a.jpg,b.jpg" gives two. String.split drops trailing empty parts, so "a.jpg," gives
     * only one. The row id comes from "only_id" and audioFormat from "resource_from".
     */
    public static ThemeInfoModel cursorToThemeInfo(final Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        ThemeInfoModel info = new ThemeInfoModel();
        info.id = cursor.getString(cursor.getColumnIndexOrThrow("theme_id"));
        info.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        info.thumbnail = cursor.getString(cursor
                .getColumnIndexOrThrow("thumbnail"));
        info.description = cursor.getString(cursor
                .getColumnIndexOrThrow("description"));
        info.author = cursor.getString(cursor
                .getColumnIndexOrThrow("author"));
        info.url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
        String previewsStr = cursor.getString(cursor
                .getColumnIndexOrThrow("previewurl"));
        String[] previews = previewsStr.split(",");
        if (previews != null) {
            ArrayList<ThemeInfoModel.Preview> list = new ArrayList<ThemeInfoModel.Preview>();
            for (int i = 0; i < previews.length; i++) {
                list.add(new ThemeInfoModel.Preview(previews[i]));
            }
            info.previews = list;
        }
        info.rowId = cursor.getString(cursor.getColumnIndexOrThrow("only_id"));
        info.audioFormat = cursor.getString(cursor
                .getColumnIndexOrThrow("resource_from"));
        return info;
    }

    /**
     * Closes a non-null stream and logs an IOException instead of throwing it. This suits finally
     * blocks, where a close failure should not hide the main result. Unchecked exceptions still
     * propagate.
     */
    public static void closeQuietly(final Closeable obj) {
        if (obj != null) {
            try {
                obj.close();
            } catch (IOException e) {
                final String msg = LogMessageBuilder.of("Could not close stream")
                        .append(e.getMessage())
                        .toString();
                Log.e("IOUtilities", msg);
            }
        }
    }

    /**
     * Uses the same mark and reset probing as getImageType, but asks each parser for the EXIF
     * orientation. -1 means unknown and is returned for a null stream or when no parser reports a
     * value.
     */
    public static int getImageOrientation(List<ImageHeaderParser> parsers, InputStream is,
        ArrayPool byteArrayPool) throws IOException {
        if (is == null) {
          return -1;
        }
        if (!is.markSupported()) {
          is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }

        // Mark the beginning of the image data so we can reset later after we've determined it's
        // type.
        is.mark(5242880);

        for (int i = 0, size = parsers.size(); i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            try {
                int origin = parser.getOrientation(is, byteArrayPool);
                if (origin != -1) {
                    return origin;
                }
            } finally {
                is.reset();
            }
        }
        return -1;
    }

    /**
     * Reads the whole stream into memory and decodes it with charset, defaulting to UTF-8 when the
     * charset is null or empty. Returns "" for a null stream or any IOException, which includes an
     * unknown charset name, because UnsupportedEncodingException is an IOException. The stream is
     * not closed here.
     */
    public static String readStreamToString(final InputStream inputStream, String charset) {
        if (inputStream == null) {
            return "";
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] datas = new byte[1024];
        int readBytes = 0;
        try {
            if (charset == null || charset.equals("")) {
                charset = "UTF-8";
            }
            while ((readBytes = inputStream.read(datas)) > 0) {
                bos.write(datas, 0, readBytes);
            }
            return bos.toString(charset);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Sets the condition's label text, clamping the index to 0 the same way setWeatherIcon does.
     */
    public static void setWeatherText(TextView title, int condition) {
        try {
            if (condition >= WeatherIconRes.labelIds.length || condition < 0) {
                condition = 0;
            }
            title.setText(WeatherIconRes.labelIds[condition]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a full theme row. The cursor must not be null, and previews are taken from the
     * "preview" column. A null column adds nothing, and other values are appended to info.previews
     * as split by ','.
     */
    public static ThemeInfoModel cursorToThemeInfoFull(final Cursor cursor, boolean thumbnailUrl) {
        ThemeInfoModel info = new ThemeInfoModel();
        info.rowId = cursor.getString(cursor.getColumnIndexOrThrow("only_id"));
        info.id = cursor.getString(cursor
                .getColumnIndexOrThrow("theme_id"));
        info.url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
        info.thumbnail = cursor.getString(cursor
                .getColumnIndexOrThrow("thumbnail"));
        String previewsStr = cursor.getString(cursor
                .getColumnIndexOrThrow("preview"));
        if (previewsStr != null) {
            String[] previews = previewsStr.split(",");
            for (int i = 0; i < previews.length; i++) {
                info.previews.add(new ThemeInfoModel.Preview(previews[i]));
            }
        }
        info.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        info.description = cursor.getString(cursor
                .getColumnIndexOrThrow("description"));
        info.author = cursor.getString(cursor
                .getColumnIndexOrThrow("author"));
        info.audioFormat = cursor.getString(cursor
                .getColumnIndexOrThrow("resource_from"));
        // The legacy "OLD" value is normalised: a network URL becomes "AMR" and anything else
        // becomes "DIY".
        if (TextUtils.equals(info.audioFormat, "OLD")) {
            if (URLUtil.isNetworkUrl(info.url)) {
                info.audioFormat = "AMR";
            } else {
                info.audioFormat = "DIY";
            }
        }
        info.createTime = cursor.getLong(cursor
                .getColumnIndexOrThrow("download_time"));
        // When thumbnailUrl is true, score comes from in_use, where "1" gives 5 and any other
        // value, including null, gives 2. When it is false, score is read from the status column,
        // the column themeToValues writes it to.
        if (thumbnailUrl) {
            String inuser = cursor.getString(cursor
                    .getColumnIndexOrThrow("in_use"));
            if ("1".equals(inuser)) {
                info.score = 5;
            } else {
                info.score = 2;
            }
        } else {
            info.score = cursor.getInt(cursor
                    .getColumnIndexOrThrow("status"));
        }
        return info;
    }

    /**
     * Sets the icon from the night icon array, clamping an out-of-range index to 0 as the other
     * weather setters do.
     */
    public static void setWeatherIconBig(ImageView icon, int condition) {
        try {
            if (condition >= WeatherIconRes.nightIcons.length || condition < 0) {
                condition = 0;
            }
            icon.setImageResource(WeatherIconRes.nightIcons[condition]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK to the caller's intent when asked for launcher behaviour or when
     * the context is not an Activity, since a non-Activity context cannot otherwise start an
     * activity. When nothing resolves the intent, returns false without starting anything.
     */
    public static boolean startActivitySafely(Context context, Intent intent, boolean isLauncher) {
        if (isLauncher || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * Builds the app list query from the stored CountryModel's country and language (when one
     * exists), the channel id and pageNum set to categoryId. A null appType returns null.
     */
    public static String buildMoboAppUrl(Activity activity, int categoryId,
            String appType) {
        if (appType == null) {
            return null;
        }
        StringBuffer buffer = new StringBuffer();
        CountryModel country = WallpaperRequestManager.getInstance().getCountryModel(
                activity);
        if (country != null) {
            buffer.append(LogMessageBuilder.of("&country=")
                    .append(country.abb)
                    .toString());
            buffer.append("&language=" + country.language);
        }
        buffer.append(
                LogMessageBuilder.of("&channel=")
                        .append(ThemeUtils.getChannelId(activity))
                        .toString());
        buffer.append("&pageNum=" + categoryId);
        // "RECOMMEND" goes straight to the carousel endpoint with a page size of 6 and no version
        // code. Every other type adds the launcher version code (0 if the lookup fails), a page
        // size of 10 and the appType.
        if (TextUtils.equals(appType, "RECOMMEND")) {
            buffer.append("&pageSize=6");
            return "http://api.app.example/client/resource/carouselAd/list.do?" + buffer.toString();
        }
        int versionCode = 0;
        try {
            versionCode = activity.getPackageManager().getPackageInfo(
                    activity.getPackageName(), 0).versionCode;
        } catch (Exception e) {

        }
        buffer.append(LogMessageBuilder.of("&launcherVersionCode=").append(versionCode)
                .toString());
        buffer.append("&pageSize=10");
        buffer.append("&appType=" + appType);
        return "http://api.app.example/client/v2/resource/app/list.json?" + buffer.toString();
    }

    /**
     * Returns the charset parameter of Content-Type: "text/html; charset=utf-8" gives "utf-8". The
     * loop starts at index 1 to skip the media type. The parameter name is matched
     * case-sensitively, and any quotes around the value are kept. With no header or no charset,
     * returns ISO-8859-1, the HTTP/1.1 default for text.
     */
    public static String getCharset(Map<String, String> headers) {
        String contentType = headers.get("Content-Type");
        if (contentType != null) {
            String[] params = contentType.split(";");
            for (int i = 1; i < params.length; i++) {
                String[] pair = params[i].trim().split("=");
                if (pair.length == 2 && pair[0].equals("charset")) {
                    return pair[1];
                }
            }
            return "ISO-8859-1";
        }
        return "ISO-8859-1";
    }

    /**
     * First runs the standard permission check for this process's pid and uid and returns
     * PERMISSION_DENIED if it fails. On API 23 and later it then notes the app op mapped to the
     * permission. Any mode other than MODE_ALLOWED, including MODE_DEFAULT, gives -2. Below API 23
     * no op is looked up, so only the first check applies.
     */
    public static int checkPermissionState(Context context, String permission) {
        int pid = android.os.Process.myPid();
        int uid = android.os.Process.myUid();
        String packageName = context.getPackageName();
        int result = context.checkPermission(permission, pid, uid);
        if (result == PackageManager.PERMISSION_DENIED) {
            return PackageManager.PERMISSION_DENIED;
        }

        String op = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            op = AppOpsManager.permissionToOp(permission);
        }
        if (op != null) {
            // With no package name, the first package registered for this uid is used. If there is
            // none, the result is denied.
            if (packageName == null) {
                String[] packages = context.getPackageManager().getPackagesForUid(uid);
                if (packages == null || packages.length <= 0) {
                    return PackageManager.PERMISSION_DENIED;
                }
                packageName = packages[0];
            }
            AppOpsManager appOps = null;
            int mode = AppOpsManager.MODE_IGNORED;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                appOps = context.getSystemService(AppOpsManager.class);
                mode = appOps.noteProxyOpNoThrow(op, packageName);
            }
            if (mode != AppOpsManager.MODE_ALLOWED) {
                // denied by the app op
                return -2;
            }
        }

        return PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Load the image with the given path into the given ImageView.
     */
    public static void loadImage(ImageView imageView, String path) {
        // A null view or an empty path does nothing. Any Throwable from Glide is swallowed, for
        // example the IllegalArgumentException thrown for a destroyed Activity. fitCenter scales
        // the image to fit inside the view and keeps its aspect ratio.
        if (imageView == null || TextUtils.isEmpty(path)) {
            return;
        }
        try {
            Glide.with(imageView).load(path).fitCenter().into(imageView);
        } catch (Throwable ignored) {

        }
    }

    /**
     * Writes the columns cursorToThemeInfoFull reads, and theme must not be null. Previews are
     * joined with ',' and no trailing comma, so [a, b] gives "a,b" and a null list gives "".
     * download_time is first set from createTime, then replaced by the current time when
     * resetDownloadTime is true.
     */
    public static ContentValues themeToValues(ThemeInfoModel theme, boolean resetDownloadTime) {
        ContentValues values = new ContentValues();
        values.put("only_id", theme.rowId);
        values.put("theme_id", theme.id);
        values.put("url", theme.url);
        values.put("thumbnail", theme.thumbnail);
        StringBuffer buffer = new StringBuffer();
        List<ThemeInfoModel.Preview> previews = theme.previews;
        if (previews != null) {
            int size = theme.previews.size();
            for (int i = 0; i < size; i++) {
                ThemeInfoModel.Preview preview = theme.previews.get(i);
                buffer.append(preview.url);
                if (i + 1 < size) {
                    buffer.append(",");
                }
            }
        }
        values.put("preview", buffer.toString());
        values.put("title", theme.title);
        values.put("description", theme.description);
        values.put("author", theme.author);
        values.put("resource_from", theme.audioFormat);
        values.put("download_time", theme.createTime);
        if (resetDownloadTime) {
            values.put("download_time",
                    System.currentTimeMillis());
        }
        values.put("status", theme.score);
        return values;
    }

    /**
     * Category 1 selects the newest list, 2 the hottest, and 3 the newest of the given type; each
     * uses a page size of 35 plus the default Locale's language and country. Categories 1 and 2
     * append downloads, paperId and recommendTime from unit, and category 3 appends only paperId;
     * with a null unit these are left out. Any other category returns "".
     */
    public static String buildWallpaperUrl(WallPaperUnit unit, int category, String type) {
        StringBuffer buffer = new StringBuffer();
        switch (category) {
            case 1:
                buffer.append("pageSize=35&type=wallPaperNew");
                if (unit != null) {
                    buffer.append(
                            LogMessageBuilder.of("&downloads=")
                                    .append(unit.downloads)
                                    .toString());
                    buffer.append("&paperId=" + unit.wallpaperId);
                    buffer.append("&recommendTime=" + unit.recommendTime);
                }
                buffer.append(
                        LogMessageBuilder.of("&language=")
                                .append(Locale.getDefault().getLanguage())
                                .toString());
                buffer.append("&country=" + Locale.getDefault().getCountry());
                return "http://api.app.example/client/newwallpaper/lastest.do?" + buffer;
            case 2:
                buffer.append("pageSize=35&type=wallPaperHot");
                if (unit != null) {
                    buffer.append(
                            LogMessageBuilder.of("&downloads=")
                                    .append(unit.downloads)
                                    .toString());
                    buffer.append("&paperId=" + unit.wallpaperId);
                    buffer.append("&recommendTime=" + unit.recommendTime);
                }
                buffer.append(
                        LogMessageBuilder.of("&language=")
                                .append(Locale.getDefault().getLanguage())
                                .toString());
                buffer.append("&country=" + Locale.getDefault().getCountry());
                return "http://api.app.example/client/newwallpaper/hottest.do?" + buffer;
            case 3:
                buffer.append("&pageSize=35");
                if (unit != null) {
                    buffer.append(LogMessageBuilder.of("&paperId=").append(unit.wallpaperId)
                            .toString());
                }
                buffer.append("&type=" + type);
                buffer.append("&language=" + Locale.getDefault().getLanguage());
                buffer.append("&country=" + Locale.getDefault().getCountry());
                return "http://api.app.example/client/newwallpaper/lastestByType.do?" + buffer;
        }
        return buffer.toString();
    }

    /**
     * Computes c * 9 / 5 + 32 and keeps the integer part, truncated toward zero. "25" gives "77",
     * and "-1" gives 30.2, so "30". Input that cannot be parsed, including null, leaves 0 and
     * returns "0".
     */
    public static String celsiusToFahrenheit(String temperature) {
        Float f = 0f;
        try {
            f = Float.parseFloat(temperature) * 9f / 5f + 32;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return LogMessageBuilder.of("").append(f.intValue()).toString();
    }

    /**
     * Makes at most two attempts, each with a new DefaultHttpClient and 10-second connect and
     * socket timeouts. An attempt needs HTTP 200 and a non-null body. The body is then copied into
     * f in 20 KB chunks and the method returns. FileOutputStream truncates f at the start of each
     * attempt. Every exception is logged and leads to the next attempt, and after two failures a
     * plain Exception is thrown.
     */
    public static void downloadFile(String url, File f) throws Exception {
        for (int i = 0; i < 2; i++) {
            FileOutputStream fos = null;
            AbstractHttpClient httpClient = null;
            InputStream in = null;
            try {
                httpClient = new DefaultHttpClient();
                final HttpGet get = new HttpGet(url);
                final HttpParams httpParams = get.getParams();
                HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
                HttpConnectionParams.setSoTimeout(httpParams, 10000);
                final HttpResponse response = httpClient.execute(get);
                final int statusCode = response.getStatusLine().getStatusCode();
                Log.i("app", "statusCode=" + statusCode);
                if (statusCode != HttpStatus.SC_OK) {
                    throw new Exception("server not response");
                }
                final HttpEntity entity = response.getEntity();
                if (entity == null) {
                    throw new Exception("entity==null");
                }
                in = entity.getContent();
                fos = new FileOutputStream(f);
                byte[] b = new byte[1024 * 20];
                int j = 0;
                while ((j = in.read(b)) != -1) {
                    fos.write(b, 0, j);
                }
                return;
            } catch (Exception e) {
                Log.i("app", "getInputStream 第" + (i + 1) + "失败 " + e);
            } finally {
                // The finally block runs after success and after failure, releasing the input
                // stream, the client's connections and the file stream before the next attempt or
                // the return.
                closeQuietly(in);
                if (httpClient != null) {
                    httpClient.getConnectionManager().shutdown();
                }
                if (fos != null) {
                    fos.close();// 关闭写入的流对象
                }
            }
        }
        // 两次下载都失败
        throw new Exception();
    }

    /**
     * 从 tag 中缓存的 view 里查找，找不到时 findViewById 并缓存
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findCachedView(View parent, int id) {
        // Caches child views in a SparseArray kept as the parent's tag, so later lookups of the
        // same id skip findViewById. The tag must be unset or a SparseArray set by this method;
        // any other tag object fails with ClassCastException. An id that is not found caches null
        // and is looked up again next time. The unchecked cast to T fails only at the caller if
        // the type is wrong.
        SparseArray<View> viewMap = (SparseArray<View>) parent.getTag();
        if (viewMap == null) {
            viewMap = new SparseArray<>();
            parent.setTag(viewMap);
        }
        View view = viewMap.get(id);
        if (view == null) {
            view = parent.findViewById(id);
            viewMap.put(id, view);
        }
        return (T) view;
    }
}

package com.zenlanor.cma;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.MobileAds;
import com.zenlanor.cma.clauncher.Launcher;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Static helpers over the Android system services used all over the launcher: screen metrics,
 * navigation bar, quick-setting switches (Wi-Fi, data, airplane, GPS, rotation, timeout,
 * Bluetooth, ringer, sync, brightness), package and intent checks, simple network and file I/O,
 * and the launcher restart.
 */
public class SystemUtils {

    private static final String TAG = "SystemUtils";

    /**
     * SHA-256 fingerprint (hex, colons allowed) of the certificate the release build is signed
     * with, checked by isSignatureValid. The code names no expected certificate anywhere, so this
     * holds a placeholder in the same way as the billing keys ("YOUR_BILLING_PUBLIC_KEY"). A
     * placeholder is not a fingerprint, so until the real one is put here the check fails.
     */
    private static final String RELEASE_CERT_SHA256 = "YOUR_RELEASE_CERT_SHA256";

    /**
     * Flag files written into getFilesDir() by a settings reset (ResetSettingsThread), after the
     * files folder has been wiped. Their presence tells the next start that the workspace and
     * the app drawer must be rebuilt from defaults.
     */
    public static final String RESET_FLAG_FILE = "reset.flag";
    public static final String ALL_APPS_FLAG_FILE = "allapps.flag";

    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    // ---------------------------------------------------------------- screen and window

    /**
     * Rounds to the nearest pixel with the system display density, so it needs no Context.
     * Example: 16dp at density 1.5 is 24px.
     */
    public static int dpToPx(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(metrics);
        } else {
            metrics.setTo(context.getResources().getDisplayMetrics());
        }
        return metrics;
    }

    /**
     * Width in pixels of the area available to the app, in the current orientation.
     */
    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    /**
     * Height in pixels of the area available to the app (without the navigation bar), in the
     * current orientation.
     */
    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    /**
     * True when the system draws a navigation bar: the real display is larger than the area the
     * app gets.
     */
    public static boolean hasNavigationBar(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return false;
        }
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics app = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(real);
        wm.getDefaultDisplay().getMetrics(app);
        return real.heightPixels > app.heightPixels || real.widthPixels > app.widthPixels;
    }

    /**
     * The system's navigation bar height, or 0 when there is no navigation bar, so callers can
     * size a spacer with it directly.
     */
    public static int getNavigationBarHeight(Context context) {
        if (!hasNavigationBar(context)) {
            return 0;
        }
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * Lets the activity draw behind a translucent navigation bar (KitKat and later). Callers
     * then pad their bottom content by getNavigationBarHeight.
     */
    public static void setImmersiveWindow(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * Fades the view in (show true: made VISIBLE first) or out (show false: made INVISIBLE when
     * the fade ends). A duration of 0 only sets the visibility. Any running view animation is
     * cleared first.
     */
    public static void animateFade(Context context, final View view, boolean show, int duration) {
        view.clearAnimation();
        if (duration <= 0) {
            view.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(context,
                show ? android.R.anim.fade_in : android.R.anim.fade_out);
        animation.setDuration(duration);
        if (show) {
            view.setVisibility(View.VISIBLE);
        } else {
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation a) {
                }

                @Override
                public void onAnimationEnd(Animation a) {
                    view.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation a) {
                }
            });
        }
        view.startAnimation(animation);
    }

    /**
     * Puts the bitmap as the view's top compound drawable, keeping the other three.
     */
    public static void setIconBitmap(TextView view, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        Drawable[] drawables = view.getCompoundDrawables();
        BitmapDrawable icon = new BitmapDrawable(view.getResources(), bitmap);
        view.setCompoundDrawablesWithIntrinsicBounds(drawables[0], icon, drawables[2], drawables[3]);
    }

    // ---------------------------------------------------------------- brightness

    /**
     * Settings.System.SCREEN_BRIGHTNESS_MODE: MANUAL (0) or AUTOMATIC (1); MANUAL when unset.
     */
    public static int getScreenBrightnessMode(Context context) {
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    /**
     * The stored system brightness, 0 to 255; 255 when unset.
     */
    public static int getScreenBrightness(Context context) {
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 255);
    }

    /**
     * Switches the system to manual brightness. Writing needs the WRITE_SETTINGS grant; without
     * it nothing changes.
     */
    public static void setManualBrightnessMode(Activity activity) {
        try {
            Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        } catch (Exception e) {
            Log.w(TAG, "cannot write brightness mode", e);
        }
    }

    /**
     * Stores the system brightness (0 to 255). Needs the WRITE_SETTINGS grant; without it
     * nothing changes.
     */
    public static void setScreenBrightness(ContentResolver resolver, int brightness) {
        try {
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS,
                    Math.max(0, Math.min(255, brightness)));
        } catch (Exception e) {
            Log.w(TAG, "cannot write brightness", e);
        }
    }

    /**
     * Applies a brightness of 0 to 255 to this activity's window only. It is kept at 1 or more,
     * because a window brightness of 0 can turn the panel off.
     */
    public static void setWindowBrightness(Activity activity, int brightness) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = Math.max(1, Math.min(255, brightness)) / 255f;
        window.setAttributes(lp);
    }

    // ---------------------------------------------------------------- switches

    /**
     * False for a null context (ToolbarNotifier reads it before any Launcher exists).
     */
    public static boolean isWifiEnabled(Context context) {
        if (context == null) {
            return false;
        }
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi != null && wifi.isWifiEnabled();
    }

    /**
     * Turns Wi-Fi on or off. With inBackground the WifiManager call runs on its own thread, so a
     * caller inside a broadcast receiver returns at once; the WIFI_STATE_CHANGED broadcast
     * reports the result either way.
     */
    public static void setWifiEnabled(Context context, final boolean enabled, boolean inBackground) {
        final WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return;
        }
        Runnable toggle = new Runnable() {
            @Override
            public void run() {
                try {
                    wifi.setWifiEnabled(enabled);
                } catch (Exception e) {
                    Log.w(TAG, "cannot change wifi state", e);
                }
            }
        };
        if (inBackground) {
            new Thread(toggle).start();
        } else {
            toggle.run();
        }
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Whether the mobile network is connected (not whether data is switched on).
     */
    public static boolean isMobileDataConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return info != null && info.isConnected();
    }

    /**
     * Switches mobile data through the platform's own setter: ConnectivityManager
     * setMobileDataEnabled before Lollipop, TelephonyManager setDataEnabled from Lollipop on.
     * From Lollipop the system allows this only to privileged apps, so there it usually has no
     * effect (MobileDataSwitch then also opens the data usage screen).
     */
    public static void setMobileDataEnabled(Context context, boolean enabled) {
        try {
            Object service;
            Method method;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                service = context.getSystemService(Context.TELEPHONY_SERVICE);
                method = TelephonyManager.class.getMethod("setDataEnabled", boolean.class);
            } else {
                service = context.getSystemService(Context.CONNECTIVITY_SERVICE);
                method = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", boolean.class);
                method.setAccessible(true);
            }
            method.invoke(service, enabled);
        } catch (Exception e) {
            Log.w(TAG, "cannot change mobile data state", e);
        }
    }

    /**
     * False when the SIM state is absent or unknown.
     */
    public static boolean hasSimCard(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return false;
        }
        int state = tm.getSimState();
        return state != TelephonyManager.SIM_STATE_ABSENT && state != TelephonyManager.SIM_STATE_UNKNOWN;
    }

    @SuppressWarnings("deprecation")
    public static boolean isAirplaneModeOn(Context context) {
        if (context == null) {
            return false;
        }
        ContentResolver resolver = context.getContentResolver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Settings.Global.getInt(resolver, Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        }
        return Settings.System.getInt(resolver, Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * Writes the airplane mode setting and sends AIRPLANE_MODE_CHANGED, which only works before
     * API 17 (AirplaneModeSwitch calls it only there); later systems refuse both.
     */
    @SuppressWarnings("deprecation")
    public static void setAirplaneMode(Context context, boolean on) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Settings.Global.putInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, on ? 1 : 0);
            } else {
                Settings.System.putInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, on ? 1 : 0);
            }
            Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
            intent.putExtra("state", on);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            Log.w(TAG, "cannot change airplane mode", e);
        }
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Opens the system location settings; apps cannot switch GPS themselves.
     */
    public static void openLocationSettings(Context context) {
        tryStartActivity(context, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    public static boolean isAutoRotationEnabled(Context context) {
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    /**
     * The screen-off timeout in milliseconds; 60000 when unset.
     */
    public static int getScreenOffTimeout(Context context) {
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.SCREEN_OFF_TIMEOUT, 60000);
    }

    /**
     * Needs the WRITE_SETTINGS grant; without it nothing changes.
     */
    public static void setScreenOffTimeout(Context context, int timeoutMillis) {
        try {
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, timeoutMillis);
        } catch (Exception e) {
            Log.w(TAG, "cannot write screen timeout", e);
        }
    }

    /**
     * False on a device without Bluetooth.
     */
    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        try {
            return adapter != null && adapter.isEnabled();
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * AudioManager.RINGER_MODE_SILENT (0), VIBRATE (1) or NORMAL (2).
     */
    public static int getRingerMode(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return am == null ? AudioManager.RINGER_MODE_NORMAL : am.getRingerMode();
    }

    /**
     * From Android 7 a change into or out of silent mode needs Do Not Disturb access; without it
     * the mode stays as it is.
     */
    public static void setRingerMode(Context context, int mode) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return;
        }
        try {
            am.setRingerMode(mode);
        } catch (SecurityException e) {
            Log.w(TAG, "cannot change ringer mode", e);
        }
    }

    public static boolean isAutoSyncEnabled() {
        return ContentResolver.getMasterSyncAutomatically();
    }

    // ---------------------------------------------------------------- packages and intents

    /**
     * Starts the activity, adding NEW_TASK when the context is not an Activity. Returns false for
     * a null intent or when nothing can handle it or the start is refused.
     */
    public static boolean tryStartActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no activity for " + intent);
        } catch (SecurityException e) {
            Log.w(TAG, "not allowed to start " + intent, e);
        }
        return false;
    }

    /**
     * True when some installed app can open the URL from a browsable link.
     */
    public static boolean canHandleUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        List<ResolveInfo> handlers = context.getPackageManager().queryIntentActivities(intent, 0);
        return handlers != null && !handlers.isEmpty();
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * This app's versionCode; 0 if it cannot be read.
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * This app's versionName; "" if it is not set or cannot be read (it goes into request query
     * maps, which take no null values).
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The launcher's own personalization entries, which the "folder_personalization" category
     * takes: the theme package, packages under the launcher's theme package prefix, and the
     * launcher's own theme center and theme market activities.
     */
    public static boolean isExcludedPackage(String packageName, String className) {
        if (packageName != null) {
            if (packageName.equals(LauncherConfig.iosThemePackage)
                    || packageName.startsWith(LauncherConfig.clauncherThemePackage)) {
                return true;
            }
        }
        return className != null && (className.equals(LauncherConfig.beautyCenterActivity)
                || className.equals(LauncherConfig.marketActivity));
    }

    private static Intent createHomeIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        return intent;
    }

    /**
     * True when the system's default HOME activity belongs to this app. With no default chosen
     * the resolver activity comes back, which counts as false.
     */
    public static boolean isDefaultLauncher(Context context) {
        ResolveInfo info = context.getPackageManager().resolveActivity(createHomeIntent(),
                PackageManager.MATCH_DEFAULT_ONLY);
        return info != null && info.activityInfo != null
                && context.getPackageName().equals(info.activityInfo.packageName);
    }

    /**
     * Clears this app's preferred-activity choices (its "always" HOME choice among them), so the
     * system asks again which home app to use.
     */
    @SuppressWarnings("deprecation")
    public static void resetLauncherPreferences(Context context) {
        context.getPackageManager().clearPackagePreferredActivities(context.getPackageName());
    }

    /**
     * Lets the user choose the home app: the system's default home app screen from Lollipop on,
     * otherwise (or when that screen is missing) the HOME intent, which shows the chooser while
     * no default is set.
     */
    public static void chooseHomeLauncher(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && tryStartActivity(context, new Intent(Settings.ACTION_HOME_SETTINGS))) {
            return;
        }
        tryStartActivity(context, createHomeIntent());
    }

    /**
     * Opens this app's store page in the market app, or on the Play website when no market app
     * handles it.
     */
    public static void openStoreListing(Context context) {
        String packageName = context.getPackageName();
        String marketUrl = "market://details?id=" + packageName;
        if (canHandleUrl(context, marketUrl)) {
            tryStartActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)));
        } else {
            tryStartActivity(context, new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Restarts the launcher process: an alarm brings the Launcher activity back shortly after
     * this process is killed.
     */
    public static void restartLauncher(Context context) {
        Context appContext = context.getApplicationContext();
        Intent intent = new Intent(appContext, Launcher.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        int flags = PendingIntent.FLAG_CANCEL_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 0, intent, flags);
        AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 300, pendingIntent);
        }
        Process.killProcess(Process.myPid());
    }

    /**
     * A click on a drawer item is handled only while the launcher's workspace is not locked
     * (loading, or waiting for a result).
     */
    public static boolean canHandleClick(Launcher launcher) {
        return launcher != null && !launcher.isWorkspaceLocked();
    }

    /**
     * Checks that this app is signed with the release certificate whose SHA-256 fingerprint is
     * RELEASE_CERT_SHA256. From API 28 the platform compares it (past certificates of a rotated
     * key count too); before that the single signing certificate must match. Any failure, and a
     * fingerprint that is not one (the placeholder), counts as invalid.
     */
    @SuppressWarnings("deprecation")
    public static boolean isSignatureValid(Context context) {
        byte[] expected = parseSha256(RELEASE_CERT_SHA256);
        if (expected == null || context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return pm.hasSigningCertificate(packageName, expected, PackageManager.CERT_INPUT_SHA256);
            }
            PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length != 1) {
                return false;
            }
            byte[] actual = MessageDigest.getInstance("SHA-256").digest(signatures[0].toByteArray());
            return MessageDigest.isEqual(expected, actual);
        } catch (Exception e) {
            Log.w(TAG, "signature check failed", e);
            return false;
        }
    }

    /**
     * 32 bytes from 64 hex digits (colons and spaces ignored), or null for anything else.
     */
    private static byte[] parseSha256(String fingerprint) {
        String hex = fingerprint.replace(":", "").replace(" ", "");
        if (hex.length() != 64) {
            return null;
        }
        byte[] bytes = new byte[32];
        for (int i = 0; i < 32; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                return null;
            }
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }

    /**
     * Starts the Mobile Ads SDK for the app. It grants nothing and does not touch any purchase
     * state: whether ads show is decided where BillingHelper checks the no-ads purchase.
     */
    public static void initBillingAndAds(Activity activity) {
        try {
            MobileAds.initialize(activity.getApplicationContext());
        } catch (Throwable e) {
            Log.w(TAG, "ads sdk init failed", e);
        }
    }

    /**
     * True from Android 4.3 (JELLY_BEAN_MR2) on, the same version line the code draws for its
     * device quirks (DeviceUtils.isBeforeJellyBeanMr2). FolderExtend always fades the launcher
     * back in on the HUAWEI P6-U06 (Android 4.2) because this is false there.
     */
    public static boolean checkFeatureAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public static boolean isChineseLocale(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale != null && "zh".equals(locale.getLanguage());
    }

    // ---------------------------------------------------------------- tasks, text, dialogs

    /**
     * Runs the task on the shared thread pool, so tasks run in parallel.
     */
    public static void executeTask(AsyncTask<Void, ?, ?> task) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * "" for null, otherwise the value itself.
     */
    public static String nullToString(String value) {
        return value == null ? "" : value;
    }

    /**
     * Label of the desktop recommendation request (CheckRecommendAppTask type 0).
     */
    public static String desktopRequestType() {
        return "desktop";
    }

    /**
     * The empty text used where no value is known.
     */
    public static String placeholder() {
        return "";
    }

    /**
     * A plain confirm dialog with an OK button and, when a listener is given, a Cancel button.
     */
    public static Dialog createConfirmDialog(Context context, int titleRes, int messageRes,
            DialogInterface.OnClickListener positiveListener,
            DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(titleRes)
                .setMessage(messageRes)
                .setPositiveButton(android.R.string.ok, positiveListener);
        if (negativeListener != null) {
            builder.setNegativeButton(android.R.string.cancel, negativeListener);
        }
        return builder.create();
    }

    // ---------------------------------------------------------------- files and network

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The next start of the launcher finds this flag file and rebuilds the workspace from
     * defaults. See RESET_FLAG_FILE.
     */
    public static void createResetFlag(Context context) {
        createFlagFile(context, RESET_FLAG_FILE);
    }

    /**
     * The next start of the launcher finds this flag file and rebuilds the app drawer. See
     * ALL_APPS_FLAG_FILE.
     */
    public static void createAllAppsFlag(Context context) {
        createFlagFile(context, ALL_APPS_FLAG_FILE);
    }

    private static void createFlagFile(Context context, String name) {
        File file = context.getFileStreamPath(name);
        try {
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            file.createNewFile();
        } catch (IOException e) {
            Log.w(TAG, "cannot create " + file, e);
        }
    }

    /**
     * Writes the bitmap as PNG to the file named name in dir (the name is used as given),
     * creating dir if needed. Returns false when writing fails.
     */
    public static boolean saveBitmapAsPng(String dir, String name, Bitmap bitmap) {
        File folder = new File(dir);
        folder.mkdirs();
        OutputStream out = null;
        try {
            out = new FileOutputStream(new File(folder, name));
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.w(TAG, "cannot save " + name, e);
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * Decodes the image subsampled by a power of two so it still covers width x height, then
     * scales it, keeping its aspect ratio, to the smallest size that covers width x height.
     * Returns null when the file cannot be decoded or memory runs out.
     */
    public static Bitmap decodeScaledBitmap(File file, int width, int height) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            if (options.outWidth <= 0 || options.outHeight <= 0 || width <= 0 || height <= 0) {
                return null;
            }
            int sampleSize = 1;
            while (options.outWidth / (sampleSize * 2) >= width
                    && options.outHeight / (sampleSize * 2) >= height) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            Bitmap decoded = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            if (decoded == null) {
                return null;
            }
            float scale = Math.max((float) width / decoded.getWidth(), (float) height / decoded.getHeight());
            int scaledWidth = Math.round(decoded.getWidth() * scale);
            int scaledHeight = Math.round(decoded.getHeight() * scale);
            if (scaledWidth == decoded.getWidth() && scaledHeight == decoded.getHeight()) {
                return decoded;
            }
            Bitmap scaled = Bitmap.createScaledBitmap(decoded, scaledWidth, scaledHeight, true);
            if (scaled != decoded) {
                decoded.recycle();
            }
            return scaled;
        } catch (OutOfMemoryError e) {
            Log.w(TAG, "out of memory decoding " + file);
            return null;
        }
    }

    /**
     * Sets the image file as the system wallpaper. False when the file is missing or cannot be
     * set.
     */
    public static boolean applyWallpaper(Context context, File file) {
        if (file == null || !file.isFile()) {
            return false;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            WallpaperManager.getInstance(context).setStream(in);
            return true;
        } catch (Exception e) {
            Log.w(TAG, "cannot set wallpaper " + file, e);
            return false;
        } finally {
            closeQuietly(in);
        }
    }

    private static HttpURLConnection openConnection(String url, Map<String, String> headers) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        int status = connection.getResponseCode();
        if (status != HttpURLConnection.HTTP_OK) {
            connection.disconnect();
            throw new IOException("HTTP " + status + " for " + url);
        }
        return connection;
    }

    /**
     * GETs the URL (with the given request headers, or none for null) and returns the body,
     * decoded with the charset the response names, UTF-8 otherwise. Throws on any status but 200.
     * Blocks: call it off the UI thread.
     */
    public static String fetchUrlContent(String url, Map<String, String> headers) throws IOException {
        HttpURLConnection connection = openConnection(url, headers);
        InputStream in = null;
        try {
            in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            copy(in, body);
            String charset = "UTF-8";
            String contentType = connection.getContentType();
            if (contentType != null) {
                for (String part : contentType.split(";")) {
                    part = part.trim();
                    if (part.toLowerCase(Locale.US).startsWith("charset=")) {
                        charset = part.substring("charset=".length()).replace("\"", "");
                    }
                }
            }
            return body.toString(charset);
        } finally {
            closeQuietly(in);
            connection.disconnect();
        }
    }

    /**
     * GETs the URL into the file, creating its folder. Throws on any status but 200 or a failed
     * write; the caller deletes a partly written file. Blocks: call it off the UI thread. The
     * context is not needed by the download itself.
     */
    public static void downloadToFile(String url, File file, Context context) throws IOException {
        HttpURLConnection connection = openConnection(url, null);
        InputStream in = null;
        OutputStream out = null;
        try {
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            in = connection.getInputStream();
            out = new FileOutputStream(file);
            copy(in, out);
            out.flush();
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            connection.disconnect();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    /**
     * Hands the APK at path to the system installer. From Android 7 the file goes out through
     * this app's FileProvider (authority packageName + ".fileprovider", as EmojiShareDialog uses).
     */
    public static void installApk(Context context, String apkPath) {
        File file = new File(apkPath);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "no file provider path for " + file, e);
                return;
            }
        } else {
            uri = Uri.fromFile(file);
        }
        startInstaller(context, uri);
    }

    private static void startInstaller(Context context, Uri apkUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(apkUri, APK_MIME_TYPE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        tryStartActivity(context, intent);
    }

    /**
     * Downloads the recommended app's APK with the system DownloadManager into the public
     * Downloads folder as "title.apk" (path separators in the title replaced), with title and
     * description in the download notification, and starts the installer once the download
     * succeeds. viewId, folderRecommend, appId and folderType identify the recommendation for
     * the caller only; the download does not need them.
     */
    public static void downloadAndInstall(Activity activity, String title, String description, String url,
            long viewId, boolean folderRecommend, String appId, String folderType) {
        if (url == null || url.length() == 0) {
            return;
        }
        final Context appContext = activity.getApplicationContext();
        final DownloadManager dm = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
        if (dm == null) {
            return;
        }
        String name = nullToString(title).replace('/', '_').replace('\\', '_');
        if (name.length() == 0 || name.equals(".") || name.equals("..")) {
            name = "download";
        }
        final long downloadId;
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setTitle(title);
            request.setDescription(description);
            request.setMimeType(APK_MIME_TYPE);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name + ".apk");
            downloadId = dm.enqueue(request);
        } catch (Exception e) {
            Log.w(TAG, "cannot start download of " + url, e);
            return;
        }
        appContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (id != downloadId) {
                    return;
                }
                appContext.unregisterReceiver(this);
                // Before Android 7 the installer takes only file URIs; from 7 on the
                // DownloadManager content URI, readable through the grant flag.
                Uri apkUri = null;
                Cursor cursor = dm.query(new DownloadManager.Query().setFilterById(downloadId));
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                                == DownloadManager.STATUS_SUCCESSFUL) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                apkUri = dm.getUriForDownloadedFile(downloadId);
                            } else {
                                String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                                apkUri = localUri == null ? null : Uri.parse(localUri);
                            }
                        }
                    } finally {
                        cursor.close();
                    }
                }
                if (apkUri != null) {
                    startInstaller(appContext, apkUri);
                }
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }
}

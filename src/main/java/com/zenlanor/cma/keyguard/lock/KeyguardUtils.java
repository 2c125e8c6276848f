package com.zenlanor.cma.keyguard.lock;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Telephony;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.SwitchService;
import com.zenlanor.cma.clauncher.LauncherApplication;

/**
 * Lock-screen switches and the packages whose missed calls and unread messages the lock screen
 * reports. Calls are kept under the phone package; messages under the default SMS app, which is
 * looked up once (init/initialize) and again on refresh.
 */
public class KeyguardUtils {

    static final String PHONE_PACKAGE = "com.android.phone";
    static final String FALLBACK_SMS_PACKAGE = "com.android.mms";

    private static Context appContext;
    private static String smsPackage;

    private KeyguardUtils() {
    }

    /** Called by the lock service when it starts: remembers the context and looks up the packages. */
    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        refresh();
    }

    /** Looks up the packages once, with the application context, if init has not run yet. */
    public static void initialize() {
        if (appContext == null && LauncherApplication.getInstance() != null) {
            appContext = LauncherApplication.getInstance();
        }
        if (smsPackage == null) {
            refresh();
        }
    }

    /** Looks up the default SMS app again; the user may have changed it. */
    public static void refresh() {
        String pkg = null;
        if (appContext != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                pkg = Telephony.Sms.getDefaultSmsPackage(appContext);
            } catch (Exception e) {
                pkg = null;
            }
        }
        smsPackage = TextUtils.isEmpty(pkg) ? FALLBACK_SMS_PACKAGE : pkg;
    }

    /** The lock screen replaces the system one while the locker switch is on. */
    public static boolean isLockEnabled(Context context) {
        return KeyguardFlags.isKeyguardActive();
    }

    /**
     * Missed calls and unread messages are shown on the lock screen when the message tips are on
     * and the call log and messages may be read.
     */
    public static boolean isFeatureSupported(Context context) {
        PreferencesManager pm = PreferencesManager.getInstance();
        if (pm == null || !pm.isKeyguardMsgTipsEnabled()) {
            return false;
        }
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED;
    }

    /** The notification list of the lock screen can be swiped while the message tips are on. */
    public static boolean isNotificationSwipeEnabled(Context context) {
        PreferencesManager pm = PreferencesManager.getInstance();
        return pm != null && pm.isKeyguardMsgTipsEnabled();
    }

    /** The lock-screen ad is switched on remotely. */
    public static boolean isAdEnabled(Context context) {
        return SwitchService.getInstance().isSwitchOn(SwitchService.TAG_SMART_AD_TOP, false);
    }

    public static String getCallPackage() {
        return PHONE_PACKAGE;
    }

    public static String getSmsPackage() {
        if (smsPackage == null) {
            refresh();
        }
        return smsPackage;
    }

}

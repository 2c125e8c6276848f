/*
 * Foreground service that replaces the system lock screen with the app's own KeyguardDialog. On
 * creation it disables the system keyguard, registers one KeyguardReceiver for screen,
 * user-present, device-policy and phone-state broadcasts, and observes the next-alarm setting. The
 * static helpers showLockDialog and dismissLockDialog build, show and destroy the dialog; unlock
 * hides it and starts TopActivityChecker, which calls relock on the main handler once another app
 * comes to the front. The static instance field, checked by KeyguardStarter, is set from the end
 * of onCreate to the end of onDestroy.
 */
package com.zenlanor.cma.keyguard;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.charge.ChargeHelper;
import com.zenlanor.cma.clauncher.LauncherModel;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.util.SdkVersion;
import com.zenlanor.cma.keyguard.activity.KeyguardDialog;
import com.zenlanor.cma.keyguard.lock.KeyguardSettingsHelper;
import com.zenlanor.cma.keyguard.lock.KeyguardUtils;

/**
 * @description 锁屏Service类
 */
public class KeyguardService extends Service {

    public static KeyguardService instance;
    KeyguardDialog lockDialog;
    /**
     * True when the last system event hid a showing dialog.
     */
    boolean hiddenByUser = false;
    private BroadcastReceiver screenReceiver;
    KeyguardSettingsHelper keyguardCompat;
    private Uri nextAlarmUri = Settings.System.getUriFor(Settings.System.NEXT_ALARM_FORMATTED);
    private AlarmObserver alarmObserver;
    /**
     * Filled in by TopActivityChecker on its first poll while null, then used as the package to
     * compare against.
     */
    String foregroundPackage = null;
    /**
     * Set by unlock; relock does nothing until it is true.
     */
    private boolean unlocked = false;
    /**
     * Bound to the thread that constructs the service, the main thread, so TopActivityChecker
     * posts relock through it from the worker thread.
     */
    Handler handler = new Handler();
    private KeyguardLocker keyguardLocker;

    /**
     * Destroys and forgets the current dialog so the next showLockDialog builds a fresh one;
     * without a dialog it does nothing.
     */
    static void dismissLockDialog(KeyguardService service) {
        KeyguardDialog dialog = service.lockDialog;
        if (dialog != null) {
            dialog.destroy();
            service.lockDialog = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        try {
            this.keyguardCompat = new KeyguardSettingsHelper(this);
        } catch (Exception e) {
        }
        screenReceiver = new KeyguardReceiver(new KeyguardReceiver.KeyguardReceiverCallback() {
            // Every system event (call, device policy change) moves a showing dialog out of the
            // way; the next screen-off shows it again.
            @Override
            public void onSystemEvent() {
                if (KeyguardService.this.lockDialog != null && KeyguardService.this.lockDialog.isShowing()) {
                    hiddenByUser = true;
                    KeyguardService.this.lockDialog.hide();
                    KeyguardService.this.lockDialog.pauseKeyguard();
                } else {
                    hiddenByUser = false;
                }
            }
        });

        keyguardLocker = new KeyguardLocker(this);
        keyguardLocker.reenableKeyguard();
        // Keeps the system lock screen off while this service lives; onDestroy turns it back on.
        keyguardLocker.disableKeyguard();

        BroadcastReceiver receiver = screenReceiver;
        new IntentFilter();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction("android.app.action.DEVICE_POLICY_MANAGER_STATE_CHANGED");
        registerReceiver(receiver, filter);

        // phone state actions, including vendor specific dual SIM variants
        BroadcastReceiver phoneReceiver = screenReceiver;
        IntentFilter phoneFilter = new IntentFilter();
        phoneFilter.setPriority(1000);
        phoneFilter.addAction("android.intent.action.PHONE_STATE");
        phoneFilter.addAction("android.intent.action.PHONE_STATE_2");
        phoneFilter.addAction("android.intent.action.PHONE_STATE2");
        phoneFilter.addAction("android.intent.action.DUAL_PHONE_STATE");
        phoneFilter.addAction("android.intent.action.PHONE_STATE_EXT");
        phoneFilter.addAction("android.intent.action.NEW_OUTGOING_CALL");
        // The same receiver object is registered a second time here; the single unregisterReceiver
        // in onDestroy removes both registrations.
        registerReceiver(phoneReceiver, phoneFilter);

        Notification notification = new Notification();
        // From API 26 a foreground notification needs a channel of the app.
        if (SdkVersion.isApi26OrLater()) {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(new NotificationChannel(
                    "keyguard", getString(R.string.keyguard_pref_locker), NotificationManager.IMPORTANCE_MIN));
            notification = new Notification.Builder(this, "keyguard").setSmallIcon(R.drawable.ic_launcher_app).build();
        }
        notification.flags |= Notification.FLAG_NO_CLEAR;
        startForeground(1, notification);
        // KeyguardUtils.init runs on the shared serial background executor, so it may finish after
        // onCreate returns.
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                KeyguardUtils.init(KeyguardService.this);
            }
        });

        alarmObserver = new AlarmObserver(new Handler());
        // Passing true also reports changes to descendant URIs; each change leads to unlock.
        getContentResolver().registerContentObserver(nextAlarmUri, true,
                alarmObserver);
        instance = this;
    }

    @Override
    public void onDestroy() {
        if (alarmObserver != null) {
            getContentResolver().unregisterContentObserver(alarmObserver);
            alarmObserver = null;
        }
        unregisterReceiver(screenReceiver);
        keyguardLocker.reenableKeyguard();
        keyguardLocker = null;
        stopForeground(true);
        super.onDestroy();
        if (PreferencesManager.getInstance() != null && PreferencesManager.getInstance().isLockerSwitchOn()) {
            KeyguardStarter.startLockService(getApplicationContext());
        }
        instance = null;
    }

    /**
     * A dialog already showing is only paused and kept; any other old dialog is destroyed and
     * replaced, and the new one is shown after keyguardCompat.apply only if the lock is enabled or
     * the device is charging, so charging with the lock disabled still shows it.
     */
    static void showLockDialog(KeyguardService service) {
        KeyguardDialog dialog = service.lockDialog;
        if (dialog != null) {
            if (dialog.isShowing()) {
                service.lockDialog.pauseKeyguard();
                return;
            }
            service.lockDialog.destroy();
        }
        service.lockDialog = new KeyguardDialog(service, R.style.KeyguardDialogTheme);
        if (!service.lockDialog.isShowing()
                && (KeyguardUtils.isLockEnabled(service.getApplication())
                || ChargeHelper.isCharging(service.getApplicationContext()))) {
            service.keyguardCompat.apply();
            service.lockDialog.show();
        }
    }

    /**
     * Shows and resumes the dialog again only after an unlock and while the dialog still reports
     * showing.
     */
    public void relock() {
        if (unlocked) {
            if (lockDialog != null && lockDialog.isShowing()) {
                lockDialog.show();
                Log.i("app2", "lock");
                lockDialog.resumeKeyguard();
            }
        }
    }

    /**
     * Acts only on a showing dialog: marks the service unlocked, schedules TopActivityChecker on
     * the launcher worker handler one second later, then hides and pauses the dialog.
     */
    public void unlock() {
        if (lockDialog != null && lockDialog.isShowing()) {
            unlocked = true;
            Log.i("app2", "unLock");
            ActivityManager activityManager = (ActivityManager) (getBaseContext()
                    .getSystemService(Context.ACTIVITY_SERVICE));
            LauncherModel.getWorkerHandler().postDelayed(new TopActivityChecker(this, activityManager), 1000L);
            lockDialog.hide();
            lockDialog.pauseKeyguard();
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the process is killed, the system restarts the service and redelivers the last start
        // intent.
        return START_REDELIVER_INTENT;
    }

    /**
     * Calls unlock on every change of the next-alarm setting, on the thread of the Handler created
     * in onCreate.
     */
    class AlarmObserver extends ContentObserver {

        public AlarmObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            KeyguardService.this.unlock();
        }
    }
}

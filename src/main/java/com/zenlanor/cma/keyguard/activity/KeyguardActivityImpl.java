/*
 * Concrete lock screen that inflates the keyguard layout and forwards time, battery and settings
 * callbacks to KeyguardViewBase. Call and message counts are refreshed through handler2. onResume
 * and the observer callbacks post codes 101 to 103, which start AppInfoLoader tasks. Codes 104 and
 * 105 hand msg.obj to handleCallLog or handleMms, which build a KeyguardNotification for the view.
 * A notification is either type 1, carrying a count, label, text, time and icon, or type 2,
 * carrying only the package name. scheduleTask and cancelTask both close the activity.
 */
package com.zenlanor.cma.keyguard.activity;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import ad.mobo.base.BaseUtil;
import com.zenlanor.cma.keyguard.DelayedTaskScheduler;
import com.zenlanor.cma.keyguard.callback.BatteryChangeReceiver;
import com.zenlanor.cma.keyguard.callback.SettingsObserver;
import com.zenlanor.cma.keyguard.callback.TimeChangeReceiver;
import com.zenlanor.cma.keyguard.loader.AppInfoLoader;
import com.zenlanor.cma.keyguard.lock.KeyguardUtils;
import com.zenlanor.cma.keyguard.notification.KeyguardNotification;
import com.zenlanor.cma.keyguard.view.KeyguardViewBase;
import com.zenlanor.cma.clauncher.R;

/**
 * As a DelayedTaskScheduler, both scheduleTask and cancelTask end by finishing the activity and
 * returning 0.
 */
public class KeyguardActivityImpl extends KeyguardActivityCallback implements DelayedTaskScheduler {

    private String phonePackage;
    private String callPackage;

    private KeyguardViewBase keyguardView;
    private Drawable phoneIcon;
    private Drawable callIcon;

    /**
     * This handler is bound to the main looper, so loader start-up and result handling both run on
     * the main thread. It is also handed to each AppInfoLoader.
     */
    private Handler handler2 = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // reload both counts
                case 101:
                    // Code 101 does the same as 102 followed by 103: it starts both loaders.
                    new AppInfoLoader(getBaseContext(), 102, this).execute(new Long[0]);
                    new AppInfoLoader(getBaseContext(), 103, this).execute(new Long[0]);
                    break;
                case 102:
                    new AppInfoLoader(getBaseContext(), 102, this).execute(new Long[0]);
                    break;
                case 103:
                    new AppInfoLoader(getBaseContext(), 103, this).execute(new Long[0]);
                    break;
                // loader results
                case 104:
                    // msg.obj is untyped; the handle methods check its class, so any other object
                    // is ignored.
                    handleCallLog(msg.obj);
                    break;
                case 105:
                    handleMms(msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only codes 101 to 105 are posted, and only when the feature is enabled. Removing a queued
     * message before sending collapses bursts. For example, three call-log changes before the
     * handler runs leave a single 102 in the queue, so one load runs instead of three.
     */
    private void resendMessage(int what) {
        boolean resend = false;
        if (what == 101 || what == 102 || what == 103 || what == 104 || what == 105) {
            resend = true;
        }
        // onResume posts 101 unconditionally, so this check is what stops loading when the feature
        // is off.
        if (resend && isFeatureEnabled() && handler2 != null) {
            handler2.removeMessages(what);
            handler2.sendEmptyMessage(what);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Portrait is requested on every API level except Android O.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        KeyguardUtils.initialize();

        phonePackage = "com.android.phone";
        callPackage = KeyguardUtils.getCallPackage();

        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The layout must be set before findViewById, otherwise the lookup finds no view.
        this.setContentView(R.layout.keyguard_activity);

        keyguardView = (KeyguardViewBase) this.findViewById(R.id.view_keyguard);
        keyguardView.setIKeyguardUnlock(this);

        phoneIcon = getResources().getDrawable(R.drawable.keyguard_icon_phone);
        callIcon = getResources().getDrawable(R.drawable.keyguard_icon_call);
    }


    @Override
    protected void onDestroy() {
        // Super unregisters the observers first, so no new callbacks queue messages. Clearing the
        // queue afterwards stops a pending code from starting a loader after destroy.
        super.onDestroy();
        if (handler2 != null) {
            handler2.removeMessages(101);
            handler2.removeMessages(102);
            handler2.removeMessages(103);
            handler2.removeMessages(104);
            handler2.removeMessages(105);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The view is told to pause only when the activity is not finishing.
        if (!isFinishing()) {
            keyguardView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        keyguardView.requestFocus();
        keyguardView.requestFocusFromTouch();
        keyguardView.requestLayout();
        keyguardView.onResume();
        // Every resume queues a reload of both counts.
        resendMessage(101);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public int scheduleTask(int tag, Runnable command) {
        // The lock closes and the handed-over action (e.g. opening the camera) runs.
        if (command != null) {
            // The command runs synchronously before finish, and a null command just closes the
            // lock.
            command.run();
        }
        this.finish();
        return 0;
    }

    @Override
    public int cancelTask(int tag) {
        // Only tag 1 opens the camera; any other tag just finishes.
        if (tag != 0 && tag == 1) {
            BaseUtil.openCamera(this);
        }
        this.finish();
        return 0;
    }

    @Override
    public void dispatchNotification(KeyguardNotification noti) {
        noti.toString();
        // keyguardView is null until onCreate finds it, so an early notification is dropped.
        if (keyguardView != null) {
            keyguardView.dispatchNotification(noti);
        }
    }

    void handleCallLog(Object result) {
        if (result instanceof AppInfoLoader.AppInfoResult) {
            AppInfoLoader.AppInfoResult callInfo = (AppInfoLoader.AppInfoResult) result;
            // A count of zero or less sends a type-2 notification with only the package set, and
            // no label, icon or count.
            if (callInfo.count <= 0) {
                KeyguardNotification noti = new KeyguardNotification();
                noti.packageName = callPackage;
                noti.type = 2;
                dispatchNotification(noti);
            } else {
                String pkg = callPackage;
                Drawable icon = callIcon;
                PackageManager pm = getPackageManager();
                String label = pkg;
                try {
                    // If the package is not installed the label stays as the package name.
                    label = (String) pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                long time = callInfo.time;
                int count = callInfo.count;
                String subject = callInfo.message;
                KeyguardNotification noti = new KeyguardNotification();
                noti.packageName = pkg;
                noti.title = label;
                noti.text = subject;
                noti.count = count;
                noti.timestamp = time;
                noti.subtitle = "";
                noti.icon = icon;
                noti.type = 1;
                // Kind 101 marks call entries; handleMms uses 100 for messages.
                noti.kind = 101;

                dispatchNotification(noti);
            }
        }
    }

    /**
     * Same rules as handleCallLog, but for message entries, reported under the SMS app's package
     * with phoneIcon.
     */
    void handleMms(Object result) {
        if (result instanceof AppInfoLoader.MmsEntry) {
            AppInfoLoader.MmsEntry mms = (AppInfoLoader.MmsEntry) result;
            if (mms.count <= 0) {
                KeyguardNotification noti = new KeyguardNotification();
                noti.packageName = KeyguardUtils.getSmsPackage();
                noti.type = 2;
                dispatchNotification(noti);
            } else {
                String pkg = KeyguardUtils.getSmsPackage();
                Drawable icon = phoneIcon;
                PackageManager pm = getPackageManager();
                String label = pkg;
                try {
                    label = (String) pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                long time = mms.time;
                int count = mms.count;
                String subject = mms.message;

                KeyguardNotification noti = new KeyguardNotification();
                noti.packageName = pkg;
                noti.title = label;
                noti.text = subject;
                noti.count = count;
                noti.timestamp = time;
                noti.subtitle = "";
                noti.icon = icon;
                noti.type = 1;
                noti.kind = 100;

                dispatchNotification(noti);
            }
        }
    }

    @Override
    public void onSettingsChanged() {
        // Assigning keyguardView to these listener types compiles only because KeyguardViewBase
        // implements them, so each callback goes straight to the view.
        SettingsObserver.KeyguardStateListener listener = keyguardView;
        if (listener != null) {
            listener.onSettingsChanged();
        }
    }

    @Override
    public void onTimeChanged() {
        TimeChangeReceiver.TimeListener listener = keyguardView;
        if (listener != null) {
            listener.onTimeChanged();
        }
    }

    @Override
    public void onBatteryChanged(boolean charging, int level) {
        BatteryChangeReceiver.BatteryListener listener = keyguardView;
        if (listener != null) {
            listener.onBatteryChanged(charging, level);
        }
    }

    @Override
    public void onMmsChanged() {
        // A message change reloads only the message count, and onCallLogChanged below reloads only
        // the call count.
        resendMessage(103);
    }

    @Override
    public void onCallLogChanged() {
        resendMessage(102);
    }

    @Override
    public void onKeyguardShown() {
    }

    @Override
    public void onKeyguardHidden() {
    }

}

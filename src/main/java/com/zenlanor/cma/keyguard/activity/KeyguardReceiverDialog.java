/*
 * Lock-screen dialog that feeds its subclass live updates. The constructor creates receivers for
 * time, battery and notification broadcasts, plus observers for the date format, the 12/24-hour
 * setting, the call log and messaging content, all reporting back to this dialog as their
 * listener. They are registered when the window attaches and unregistered when it detaches, and
 * one flag keeps the two in step so a repeated attach or detach does nothing. The subclass
 * supplies the callback methods that react to each change.
 */
package com.zenlanor.cma.keyguard.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.provider.CallLog;
import android.provider.Settings;

import com.zenlanor.cma.keyguard.callback.BatteryChangeReceiver;
import com.zenlanor.cma.keyguard.callback.CallLogObserver;
import com.zenlanor.cma.keyguard.callback.KeyguardContentObserver;
import com.zenlanor.cma.keyguard.callback.KeyguardObserverCallback;
import com.zenlanor.cma.keyguard.callback.KeyguardReceiverCallback;
import com.zenlanor.cma.keyguard.callback.NotificationReceiver;
import com.zenlanor.cma.keyguard.callback.SettingsObserver;
import com.zenlanor.cma.keyguard.callback.TimeChangeReceiver;

/**
 * 能收到锁屏通知的弹出框
 */
public abstract class KeyguardReceiverDialog extends KeyguardBaseDialog implements KeyguardReceiverCallback, KeyguardObserverCallback {

    private TimeChangeReceiver timeChangeReceiver;
    private BatteryChangeReceiver batteryReceiver;
    private SettingsObserver settingsObserver;
    private CallLogObserver lockStateObserver;
    private KeyguardContentObserver keyguardObserver;
    private NotificationReceiver notificationReceiver;

    private boolean receiversRegistered = false;
    private ContentResolver contentResolver;
    /**
     * Created on the thread that builds the dialog, so the content observers deliver their
     * onChange calls on that thread's Looper.
     */
    private Handler handler = new Handler();

    protected KeyguardReceiverDialog(Context context, int theme) {
        super(context, theme);
        if (batteryReceiver == null) {
            batteryReceiver = new BatteryChangeReceiver();
        }

        if (settingsObserver == null) {
            settingsObserver = new SettingsObserver(handler);
        }

        if (lockStateObserver == null) {
            lockStateObserver = new CallLogObserver(handler);
        }

        if (timeChangeReceiver == null) {
            timeChangeReceiver = new TimeChangeReceiver();
        }

        if (keyguardObserver == null) {
            keyguardObserver = new KeyguardContentObserver(handler);
        }

        if (notificationReceiver == null) {
            notificationReceiver = new NotificationReceiver();
        }

        // Every receiver and observer reports to this dialog, which implements both callback
        // interfaces; the subclass provides the actual handling.
        batteryReceiver.setListener(this);
        settingsObserver.setListener(this);
        lockStateObserver.setListener(this);
        timeChangeReceiver.setListener(this);
        keyguardObserver.setListener(this);
        notificationReceiver.setListener(this);

        // Kept so that registration and unregistration use the same resolver.
        contentResolver = getContext().getContentResolver();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag stops a second attach from registering everything twice.
        if (!receiversRegistered) {
            receiversRegistered = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            getContext().registerReceiver(timeChangeReceiver, filter);

            filter = new IntentFilter();
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            getContext().registerReceiver(batteryReceiver, filter);

            filter = new IntentFilter();
            // A custom action, so only senders that broadcast this exact string reach
            // notificationReceiver.
            filter.addAction("com.zenlanor.cma.keyguard.notification.changed");
            getContext().registerReceiver(notificationReceiver, filter);

            Uri dateUri = Settings.System.getUriFor(Settings.System.DATE_FORMAT);
            // One settingsObserver watches both the date format and the 12/24-hour setting;
            // notifyForDescendants is false, so only these exact URIs fire.
            contentResolver.registerContentObserver(dateUri, false, settingsObserver);

            Uri localeUri = Settings.System.getUriFor(Settings.System.TIME_12_24);
            contentResolver.registerContentObserver(localeUri, false, settingsObserver);

            // Missed calls and unread messages, as the activity host watches them.
            contentResolver.registerContentObserver(CallLog.Calls.CONTENT_URI, false, lockStateObserver);
            // Unlike the call log, the messaging URI is watched with descendants included, so a
            // change under any of its child paths also notifies keyguardObserver.
            contentResolver.registerContentObserver(Uri.parse("content://mms-sms/"), true, keyguardObserver);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (receiversRegistered) {
            receiversRegistered = false;
            // All the unregistering sits in one try block, so an exception from any call, for
            // example for a receiver that was never registered, skips the calls after it and is
            // silently dropped.
            try {
                getContext().unregisterReceiver(timeChangeReceiver);
                getContext().unregisterReceiver(batteryReceiver);
                getContext().unregisterReceiver(notificationReceiver);
                contentResolver.unregisterContentObserver(lockStateObserver);
                contentResolver.unregisterContentObserver(keyguardObserver);
                contentResolver.unregisterContentObserver(settingsObserver);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}

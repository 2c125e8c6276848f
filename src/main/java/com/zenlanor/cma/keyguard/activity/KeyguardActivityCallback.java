/*
 * Base lock-screen activity that listens for system changes and passes each one to itself as the
 * listener. In onCreate it builds receivers and observers for time, battery, and the date-format
 * and 12/24-hour settings. Only when KeyguardUtils reports the feature supported does it also
 * build observers for the notification broadcast, the call log and the mms-sms provider. The
 * registered flag and featureEnabled together make sure onDestroy unregisters exactly the set that
 * onCreate registered. Key presses go to the base class's handleKeyEvent, and the back key is
 * swallowed.
 */
package com.zenlanor.cma.keyguard.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.provider.Settings;
import android.view.KeyEvent;

import com.zenlanor.cma.keyguard.callback.BatteryChangeReceiver;
import com.zenlanor.cma.keyguard.callback.CallLogObserver;
import com.zenlanor.cma.keyguard.callback.KeyguardContentObserver;
import com.zenlanor.cma.keyguard.callback.KeyguardObserverCallback;
import com.zenlanor.cma.keyguard.callback.NotificationCallback;
import com.zenlanor.cma.keyguard.callback.NotificationReceiver;
import com.zenlanor.cma.keyguard.callback.SettingsObserver;
import com.zenlanor.cma.keyguard.callback.TimeChangeReceiver;
import com.zenlanor.cma.keyguard.lock.KeyguardUtils;

/**
 * Abstract, so a subclass must supply the listener methods that the receivers and observers call
 * back into.
 */
public abstract class KeyguardActivityCallback extends KeyguardBaseActivity implements KeyguardObserverCallback,
        NotificationCallback {

    private TimeChangeReceiver timeReceiver;
    private NotificationReceiver notificationReceiver;
    private BatteryChangeReceiver batteryReceiver;
    private SettingsObserver settingsObserver;
    private CallLogObserver callLogObserver;
    private KeyguardContentObserver mmsObserver;
    private ContentResolver contentResolver;

    private boolean registered = false;
    /**
     * This handler is created on the thread that builds the activity, which is the main thread, so
     * observer onChange callbacks posted through it run there.
     */
    private Handler handler = new Handler();

    /**
     * Fixed once in onCreate, and read again in onDestroy, so the optional listeners are
     * unregistered under the same condition they were registered.
     */
    private boolean featureEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        featureEnabled = KeyguardUtils.isFeatureSupported(this);

        // The null checks keep any existing instance rather than building a new one.
        if (batteryReceiver == null) {
            batteryReceiver = new BatteryChangeReceiver();
        }
        if (timeReceiver == null) {
            timeReceiver = new TimeChangeReceiver();
        }
        if (settingsObserver == null) {
            settingsObserver = new SettingsObserver(this.handler);
        }
        // These three stay null when the feature is off, so every later use of them sits behind
        // the same featureEnabled check.
        if (featureEnabled) {
            if (callLogObserver == null) {
                callLogObserver = new CallLogObserver(this.handler);
            }
            if (mmsObserver == null) {
                mmsObserver = new KeyguardContentObserver(this.handler);
            }
            if (notificationReceiver == null) {
                notificationReceiver = new NotificationReceiver();
            }
        }
        batteryReceiver.setListener(this);
        timeReceiver.setListener(this);
        settingsObserver.setListener(this);
        if (featureEnabled) {
            callLogObserver.setListener(this);
            mmsObserver.setListener(this);
            notificationReceiver.setListener(this);
        }

        // Kept in a field so onDestroy unregisters through the same resolver.
        contentResolver = this.getContentResolver();
        //listen some receiver
        if (!registered) {
            // Set before registering and cleared in onDestroy, so each registration is paired with
            // exactly one unregistration.
            registered = true;
            IntentFilter timeIntent = new IntentFilter();
            // TIME_TICK arrives once a minute; the other two actions cover manual clock changes
            // and time-zone changes.
            timeIntent.addAction(Intent.ACTION_TIME_TICK);
            timeIntent.addAction(Intent.ACTION_TIME_CHANGED);
            timeIntent.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            this.registerReceiver(timeReceiver, timeIntent);

            IntentFilter batteryIntent = new IntentFilter();
            batteryIntent.addAction(Intent.ACTION_BATTERY_CHANGED);
            // ACTION_BATTERY_CHANGED is sticky, so the receiver gets the current battery state
            // right after registering and does not wait for the next change.
            this.registerReceiver(batteryReceiver, batteryIntent);

            Uri uri = Settings.System.getUriFor(Settings.System.DATE_FORMAT);
            contentResolver.registerContentObserver(uri, false, settingsObserver);

            Uri uri2 = Settings.System.getUriFor(Settings.System.TIME_12_24);
            // One observer is registered for both URIs, so the single unregisterContentObserver
            // call in onDestroy removes both registrations.
            contentResolver.registerContentObserver(uri2, false, settingsObserver);

            if (featureEnabled) {
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.zenlanor.cma.keyguard.notification.changed");
                this.registerReceiver(notificationReceiver, filter);

                contentResolver.registerContentObserver(CallLog.Calls.CONTENT_URI, false, callLogObserver);
                // notifyForDescendants is true here, so a change under any mms-sms path is
                // reported. The call log registration passes false and watches only its own URI.
                contentResolver.registerContentObserver(Uri.parse("content://mms-sms/"), true, mmsObserver);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering a receiver that was never registered throws, so the flag gates the whole
        // block.
        if (registered) {
            registered = false;
            this.unregisterReceiver(timeReceiver);
            this.unregisterReceiver(batteryReceiver);

            contentResolver.unregisterContentObserver(settingsObserver);
            if (featureEnabled) {
                this.unregisterReceiver(notificationReceiver);
                contentResolver.unregisterContentObserver(callLogObserver);
                contentResolver.unregisterContentObserver(mmsObserver);
            }
        }
        // Super runs last, after every listener is detached.
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key-down and key-up both go through the same handler, and its return value tells the
        // system whether the key was consumed.
        return handleKeyEvent(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return handleKeyEvent(keyCode, event);
    }

    /**
     * Lets a subclass skip work that depends on the optional observers.
     */
    protected boolean isFeatureEnabled() {
        return featureEnabled;
    }

    @Override
    public void onBackPressed() {
        // the back key is ignored on the lock screen
        return;
    }
}

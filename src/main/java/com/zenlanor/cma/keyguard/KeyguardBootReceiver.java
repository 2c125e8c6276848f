/*
 * Starts the lock service on boot completion, user unlock or a connectivity change, only when the
 * preferences singleton exists and its locker switch is on; other actions are ignored, and
 * KeyguardStarter skips the start while a service instance exists.
 */
package com.zenlanor.cma.keyguard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.zenlanor.cma.PreferencesManager;

/**
 * @description 开机启动广播接收者类
 */
public class KeyguardBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (PreferencesManager.getInstance() != null && PreferencesManager.getInstance().isLockerSwitchOn()) {
            if (Intent.ACTION_BOOT_COMPLETED.equals(action) || Intent.ACTION_USER_PRESENT.equals(action)
                    || ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                KeyguardStarter.startLockService(context);
            }
        }
    }

}

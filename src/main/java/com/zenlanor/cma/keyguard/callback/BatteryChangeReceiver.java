/*
 * Turns each ACTION_BATTERY_CHANGED broadcast into a charging flag and a percentage and passes
 * both to the listener set through setListener. Broadcasts with another action, a null intent, or
 * no listener yet are dropped.
 */
package com.zenlanor.cma.keyguard.callback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Reports ACTION_BATTERY_CHANGED as "charging (or full)" and the level in percent.
 */
public class BatteryChangeReceiver extends BroadcastReceiver {

    /** A view that shows the battery state. */
    public interface BatteryListener {
        void onBatteryChanged(boolean charging, int level);
    }

    private KeyguardObserverCallback listener;

    public void setListener(KeyguardObserverCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction()) || listener == null) {
            return;
        }
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A full battery counts as charging, so a phone still on the charger after reaching full
        // keeps reporting charging.
        boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL;
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        if (scale > 0) {
            // Rescales to percent with integer division: level 45 at scale 50 gives 45*100/50 =
            // 90. A missing scale defaults to 100 and keeps the level. A scale of zero or less
            // leaves the raw level.
            level = level * 100 / scale;
        }
        listener.onBatteryChanged(charging, level);
    }
}

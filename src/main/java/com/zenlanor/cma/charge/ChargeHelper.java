/*
 * Decides whether the charge screen should appear, and registers broadcast receivers that act on
 * screen and power events. isCharging reads the sticky battery broadcast and needs both a charging
 * or full status and the charge-master switch from TrendingManager. The screen-on receiver
 * launches ChargeScreenActivity when isCharging holds and no instance exists. The power-connected
 * receiver counts connections in PreferencesManager. Subject to a remote switch, a 48-hour
 * cooldown and the charge-master switch being off, it asks the Launcher to show the charge guide.
 */
package com.zenlanor.cma.charge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.util.Log;

import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.SwitchService;
import com.zenlanor.cma.browser.TrendingManager;
import com.zenlanor.cma.clauncher.Launcher;

public class ChargeHelper {

    public static final String TAG = "\u02bc";

    public static boolean isCharging(Context context) {
        boolean charging = false;
        Log.d(TAG, "isCharging");
        // Get the battery status from the battery intent
        Intent batteryIntent = context.registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // A null intent throws before charging is set, so the method returns false. A scale of
        // zero throws after it is set, so the status result still counts.
        try {
            int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            charging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                    status == BatteryManager.BATTERY_STATUS_FULL;
            // Get the battery charge level in percent, right now
            int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            int percentage = level * 100 / scale;

            int batteryStatus = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);

        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }

        if (!charging) {
            return false;
        }

        // Even while plugged in, the result is true only when the charge-master switch is on.
        if (TrendingManager.getInstance().isChargeMasterOn()) {
            return true;
        }
        return false;
    }

    /**
     * Each call registers two new receivers on the given context and keeps no reference to them.
     */
    public static void registerReceivers(final Context context) {
        Log.d(TAG, "init");
        BroadcastReceiver br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                String action = intent.getAction();
                if (action.equals(Intent.ACTION_SCREEN_ON)) {
                    // While plugged in, with the charge screen switched on, it shows over the lock.
                    if (isCharging(context) && ChargeScreenActivity.instance == null) {
                        // Starting an activity from a receiver context requires
                        // FLAG_ACTIVITY_NEW_TASK.
                        context.startActivity(new Intent(context, ChargeScreenActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {

                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        context.registerReceiver(br, filter);

        BroadcastReceiver br2 = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // POWER_DISCONNECTED also matches filter2 but is ignored here.
                if (!action.equals(Intent.ACTION_POWER_CONNECTED)) {
                    return;
                }
                int c = PreferencesManager.getInstance().getChargeConnectTimes();
                // The first two connections (c is 0 or 1) are counted and continue only after an
                // upgrade, meaning a stored old version code that is nonzero and differs from the
                // current one. Otherwise they stop here. From c == 2 the count is no longer
                // raised, and each later connection continues.
                if (c < 2) {
                    PreferencesManager.getInstance().setChargeConnectTimes(c+1);
                    if (PreferencesManager.getInstance().getOldVersionCode() != 0 && PreferencesManager.getInstance().getOldVersionCode() != PreferencesManager.getInstance().getCurrentVersionCode()) {
                    } else {
                        return;
                    }
                }
                if (!SwitchService.getInstance().isSwitchOn("guide_alert", false)) {
                    return;
                }
                Log.d(TAG, ("aaa:") + PreferencesManager.getInstance().getChargeGuideLastTime() +
                        "  " + ("lasttime:") + (System.currentTimeMillis() - 1000 * 60 * 60 * 48));

                // 1000*60*60*48 is 172,800,000 ms, which fits in an int. The guide is skipped if
                // it was last shown within those 48 hours.
                if (PreferencesManager.getInstance().getChargeGuideLastTime() > System.currentTimeMillis() - 1000 * 60 * 60 * 48) {
                    return;
                }

                if (TrendingManager.getInstance().isChargeMasterOn()) {
                    return;
                }
                int connectTimes = c;
                if (connectTimes >= 3) {
                    return;
                }
                // On a fresh install (old version 0), counts 0 and 1 already returned above, so
                // only c == 2 reaches here and shows the guide. After an upgrade, the guide shows
                // only when c was 0, i.e. on the first connection.
                if (PreferencesManager.getInstance().getOldVersionCode() == 0) {
                    if (connectTimes < 3) {
                        // With no Launcher instance the guide is skipped without retry.
                        if (Launcher.getInstance() != null) {
                            Launcher.getInstance().showChargeGuide();
                        }
                    }

                } else {
                    if (PreferencesManager.getInstance().getOldVersionCode() != PreferencesManager.getInstance().getCurrentVersionCode() && connectTimes == 0) {
                        if (Launcher.getInstance() != null) {
                            Launcher.getInstance().showChargeGuide();
                        }
                    }
                }

            }
        };
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction(Intent.ACTION_POWER_CONNECTED);
        filter2.addAction(Intent.ACTION_POWER_DISCONNECTED);
        context.registerReceiver(br2, filter2);
    }

}

/*
 * Tracks Do Not Disturb through NotificationManager's interruption filter, treating any filter
 * other than 1 (allow all) as silent, and turns it on or off for callers. init registers a
 * receiver for filter-change broadcasts and reads the current filter once. Each change caches the
 * filter and notifies listeners only when silence flips. Silencing restores the last non-1 filter
 * seen, and unsilencing sets filter 1. clearListeners unregisters the receiver and drops the
 * context and manager, so each method except isSilent needs init first.
 */
package com.zenlanor.cma.clauncher.ringmode;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;

class DndRingMode extends RingModeManager {
    /**
     * -1 means not read yet. isSilentFilter treats -1 as silent, so the first read at init
     * notifies listeners only when the filter is 1.
     */
    private int lastFilter = -1;
    private int currentFilter = -1;
    private NotificationManager notificationManager;
    private BroadcastReceiver receiver;

    DndRingMode() {
    }

    @Override
    public boolean isSilent() {
        return this.isSilentFilter(this.currentFilter);
    }

    @Override
    public boolean requestAccess() {
        // Opens the system screen where the user grants policy access; true only means the screen
        // was started, and false means no activity can handle it.
        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if(intent.resolveActivity(this.appContext.getPackageManager()) != null) {
            this.appContext.startActivity(intent);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void clearListeners() {
        super.clearListeners();
        if(this.receiver != null) {
            this.appContext.unregisterReceiver(this.receiver);
            this.receiver = null;
        }
        this.appContext = null;
        this.notificationManager = null;
    }

    private void onFilterChanged(boolean invokeListener) {
        int filter = this.notificationManager.getCurrentInterruptionFilter();
        int oldFilter = this.currentFilter;
        if(oldFilter == filter) {
            return;
        }

        this.currentFilter = filter;
        // After init, lastFilter is never -1: if the first filter read is 1, it falls back to 2,
        // the priority-only filter.
        if(filter != 1) {
            this.lastFilter = filter;
        } else if(invokeListener) {
            this.lastFilter = 2;
        }

        if(this.isSilentFilter(oldFilter) == this.isSilentFilter(this.currentFilter)) {
            return;
        }
        notifyListeners();
    }

    @Override
    public void init(Context context) {
        super.init(context);
        this.notificationManager = getSystemServiceOrThrow(appContext, Context.NOTIFICATION_SERVICE);
        this.receiver = new DndFilterReceiver();
        this.appContext.registerReceiver(this.receiver, new IntentFilter("android.app.action.INTERRUPTION_FILTER_CHANGED"));
        this.onFilterChanged(true);
    }

    @Override
    public boolean hasAccess() {
        // setInterruptionFilter in setSilent needs this grant, so callers should check it first.
        return this.notificationManager.isNotificationPolicyAccessGranted();
    }

    @Override
    @SuppressLint(value = "WrongConstant")
    public void    setSilent(boolean isSilent) {
        if (isSilent) {
            // The filter changes only when it is currently 1, so repeated calls keep a filter the
            // user chose.
            if (currentFilter == 1) {
                notificationManager.setInterruptionFilter(lastFilter);
            }
        } else if(this.currentFilter != 1) {
            notificationManager.setInterruptionFilter(1);
        }
    }

    private boolean isSilentFilter(int filter) {
        return filter != 1;
    }

    private class DndFilterReceiver extends BroadcastReceiver {
        DndFilterReceiver() {
        }

        public void onReceive(Context context, Intent intent) {
            if("android.app.action.INTERRUPTION_FILTER_CHANGED".equals(intent.getAction())) {
                DndRingMode.this.onFilterChanged(false);
            }
        }
    }
}

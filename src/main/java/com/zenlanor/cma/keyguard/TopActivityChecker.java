/*
 * Polls the package of the top running task after an unlock. The first poll stores it on the
 * service as the baseline; while that package stays in front the checker reposts itself every 600
 * ms on the launcher worker handler, and once another package appears relock is posted to the
 * service's main handler. An empty task list ends polling without relocking.
 */
package com.zenlanor.cma.keyguard;

import android.app.ActivityManager;
import android.content.ComponentName;

import com.zenlanor.cma.clauncher.LauncherModel;

import java.util.List;

class TopActivityChecker implements Runnable {
    final ActivityManager activityManager;
    final KeyguardService service;

    TopActivityChecker(final KeyguardService s, ActivityManager am) {
        this.service = s;
        this.activityManager = am;
    }

    @Override
    public void run() {
        List<ActivityManager.RunningTaskInfo> tasks = activityManager
                .getRunningTasks(1);
        if (tasks != null && tasks.size() > 0) {
            ActivityManager.RunningTaskInfo task = tasks.get(0);
            ComponentName forecgroundActivityCN = task.topActivity;
            String foregroundApp = forecgroundActivityCN.getPackageName();
            // For example, unlock at 0 ms with app A in front at 1000 ms: A is stored, and polls
            // follow at 1600 and 2200 ms until another app replaces A.
            if (service.foregroundPackage == null) {
                service.foregroundPackage = foregroundApp;
            }
            // keep polling while the same app stays in front, relock once it changes
            if (foregroundApp != null
                    && foregroundApp.equals(service.foregroundPackage)) {

                LauncherModel.getWorkerHandler().postDelayed(this, 600L);
            } else {
                service.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        service.relock();
                    }
                });
            }
        }
    }
}

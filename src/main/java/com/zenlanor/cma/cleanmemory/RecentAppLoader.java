package com.zenlanor.cma.cleanmemory;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps of the recent tasks, newest first, once each, without this app (the system only lists
 * this app's own tasks to it on newer versions).
 */
public class RecentAppLoader {

    private static final int MAX_TASKS = 20;

    private RecentAppLoader() {
    }

    public static List<RecentAppInfo> loadRecentApps(Context context) {
        List<RecentAppInfo> apps = new ArrayList<RecentAppInfo>();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return apps;
        }
        List<ActivityManager.RecentTaskInfo> tasks = am.getRecentTasks(MAX_TASKS, ActivityManager.RECENT_IGNORE_UNAVAILABLE);
        if (tasks == null) {
            return apps;
        }
        List<String> seen = new ArrayList<String>();
        for (ActivityManager.RecentTaskInfo task : tasks) {
            Intent intent = task.baseIntent;
            String pkg = intent != null && intent.getComponent() != null ? intent.getComponent().getPackageName() : null;
            if (pkg == null || pkg.equals(context.getPackageName()) || seen.contains(pkg)) {
                continue;
            }
            seen.add(pkg);
            apps.add(new RecentAppInfo(pkg));
        }
        return apps;
    }
}

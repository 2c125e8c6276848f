package com.zenlanor.cma.clauncher;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Hides the home guide once the resolver activity is no longer on top, otherwise checks again later.
 */
final class ResolverWatcher implements Runnable {
    final Context context;
    final ActivityManager activityManager;

    ResolverWatcher(ActivityManager activityManager, Context context) {
        this.activityManager = activityManager;
        this.context = context;
    }

    @Override
    public void run() {
        // Polling stops once the guide popup is gone.
        if (HomeDefaultGuide.popupView == null) {
            return;
        }
        try {
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
            if (runningTaskInfos != null) {
                // An empty task list or a task without a top activity means the resolver is not on top.
                if (runningTaskInfos.isEmpty() || runningTaskInfos.get(0).topActivity == null) {
                    HomeDefaultGuide.hide(context);
                    return;
                }
                ActivityManager.RunningTaskInfo runningTaskInfo = runningTaskInfos.get(0);
                String className = runningTaskInfo.topActivity.getClassName();
                if (!className.equals("com.android.internal.app.ResolverActivity")) {
                    HomeDefaultGuide.hide(context);
                    return;
                }
            }
            // While the resolver is still on top, or no task info came back, check again after 500
            // ms.
            HomeDefaultGuide.handler.postDelayed(this, 500);
        } catch (Exception e) {
        }
    }
}

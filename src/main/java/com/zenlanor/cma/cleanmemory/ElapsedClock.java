package com.zenlanor.cma.cleanmemory;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Reads the memory available to apps. The memory tile takes a reading before and after a clean;
 * the difference is the memory the clean freed.
 */
public class ElapsedClock {

    private final ActivityManager activityManager;

    private ElapsedClock(Context context) {
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    public static ElapsedClock create(Context context) {
        return new ElapsedClock(context);
    }

    /** Available memory in bytes. */
    public long now() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(info);
        return info.availMem;
    }

    /** Used memory in percent of the total. */
    public int usedPercent() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(info);
        if (info.totalMem <= 0) {
            return 0;
        }
        return (int) ((info.totalMem - info.availMem) * 100 / info.totalMem);
    }
}

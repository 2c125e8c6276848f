/*
 * Forwards the intent carried in the realIntent extra to an activity, after stripping every
 * URI-grant flag, and only when it resolves to an exported activity. EventLogger is flushed when
 * noticeId is 3 or 4, and again at the end of every receive.
 */
package com.zenlanor.cma.beauty.center;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.util.Log;

import com.zenlanor.elegant.analytics.EventLogger;

public class WallpaperAndThemeReceiver extends BroadcastReceiver {
    private static final String TAG = "theme";

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent dest = intent.getParcelableExtra("realIntent");
        int noticeId = intent.getIntExtra("noticeId", 0);
        if(noticeId == 3) {
            EventLogger.flush();
        } else if(noticeId == 4) {
            EventLogger.flush();
        }

        // Any exception here is caught and logged, including the one raised when realIntent is
        // missing and dest is null.
        try {
            // Clearing the read, write, persistable and prefix grant flags keeps the forwarded
            // intent from passing URI permissions to its target.
            dest.setFlags(dest.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
            if (!isExportedActivity(context, dest)) {
                Log.w(TAG, "No exported activity for " + dest);
            } else {
                // Starting an activity from a non-Activity context requires
                // NEW_TASK.
                if (!(context instanceof Activity)) {
                    dest.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(dest);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        
        EventLogger.flush();
    }

    /**
     * Resolves with no flags; both a missing match and a non-exported activity return false.
     */
    private static boolean isExportedActivity(Context context, Intent dest) {
        ActivityInfo info = dest.resolveActivityInfo(context.getPackageManager(), 0);
        return info != null && info.exported;
    }
}

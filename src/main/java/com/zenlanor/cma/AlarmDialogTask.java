package com.zenlanor.cma;

import android.os.Handler;
import android.util.Log;
import com.zenlanor.cma.clauncher.R;

/**
 * Shows the upgrade dialog, creating it once per launcher activity, and arranges a switch to a
 * 10-minute alarm interval.
 */
final class AlarmDialogTask implements Runnable {
    AlarmDialogTask() {
    }

    @Override
    public void run() {
        if (AlarmUtils.upgradeChecker == null
                || AlarmUtils.upgradeChecker.getOwnerActivity() != AlarmUtils.launcher) {
            AlarmUtils.upgradeChecker = new DismissDialog(AlarmUtils.launcher, R.style.dismiss_dialog_theme);
            // Dialog does not set its owner itself; the check above reads it.
            AlarmUtils.upgradeChecker.setOwnerActivity(AlarmUtils.launcher);
        }
        if (!AlarmUtils.upgradeChecker.isShowing()) {
            AlarmUtils.upgradeChecker.show();
        }
        // upgradeRunning is set only when the delayed task fires, so each run before then posts
        // its own task.
        if (!AlarmUtils.upgradeRunning) {
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d("tovik", "run: ");
                    // 600000 ms is 10 minutes; the alarm set with the old interval is cancelled
                    // before rescheduling.
                    AlarmUtils.updateInterval = 600000;
                    AlarmUtils.alarmManager.cancel(AlarmUtils.pendingIntent);
                    AlarmUtils.scheduleUpgradeAlarm(AlarmUtils.launcher);
                    AlarmUtils.upgradeRunning = true;
                }
            }, 600000L);
        }
    }
}

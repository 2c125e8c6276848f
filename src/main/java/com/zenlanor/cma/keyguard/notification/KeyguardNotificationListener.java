/*
 * Forwards clearable notifications of other apps to this app's own NotificationReceiver as
 * package-restricted broadcasts. Both callbacks filter through isReported and build the intent
 * with newIntent. Posts add title, text, count, post time and content intent. Removals carry only
 * the package and type 2.
 */
package com.zenlanor.cma.keyguard.notification;

import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

/**
 * Passes the clearable notifications of other apps to the lock screen: each one posted or
 * removed is broadcast (inside this app) as "com.zenlanor.cma.keyguard.notification.changed",
 * read by NotificationReceiver. Extras: "package", "type" (1 posted, 2 removed), "title", "text",
 * "count", "time" and "intent" (the content PendingIntent).
 */
public class KeyguardNotificationListener extends NotificationListenerService {

    /**
     * Must match the action NotificationReceiver is registered for, or nothing arrives.
     */
    public static final String ACTION_NOTIFICATION_CHANGED = "com.zenlanor.cma.keyguard.notification.changed";

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (!isReported(sbn)) {
            return;
        }
        Notification n = sbn.getNotification();
        Intent intent = newIntent(sbn, 1);
        Bundle extras = n.extras;
        if (extras != null) {
            CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
            CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);
            // A missing title or text is sent as null, so the receiver falls back to the app
            // label.
            intent.putExtra("title", title != null ? title.toString() : null);
            intent.putExtra("text", text != null ? text.toString() : null);
        }
        // A number of zero or less is sent as 1.
        intent.putExtra("count", n.number > 0 ? n.number : 1);
        intent.putExtra("time", sbn.getPostTime());
        intent.putExtra("intent", n.contentIntent);
        sendBroadcast(intent);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        if (!isReported(sbn)) {
            return;
        }
        // Carries no title, count or time, so the receiver fills in its defaults: count 1, time of
        // receipt, app label as title.
        sendBroadcast(newIntent(sbn, 2));
    }

    private boolean isReported(StatusBarNotification sbn) {
        // Skips ongoing, non-clearable notifications and this app's own, so the lock screen never
        // lists itself.
        return sbn != null && sbn.isClearable() && !getPackageName().equals(sbn.getPackageName());
    }

    private Intent newIntent(StatusBarNotification sbn, int type) {
        Intent intent = new Intent(ACTION_NOTIFICATION_CHANGED);
        // setPackage limits delivery to receivers inside this app.
        intent.setPackage(getPackageName());
        intent.putExtra("package", sbn.getPackageName());
        intent.putExtra("type", type);
        return intent;
    }
}

/*
 * Mutable row data for NotificationAdapter; timeText caches age text formatted from timestamp, and
 * refreshTimes refreshes it.
 */
package com.zenlanor.cma.keyguard.fortysevendeg.swipelistview;

import android.app.PendingIntent;
import android.graphics.drawable.Drawable;

public class NotificationItem {
    public Drawable icon;
    public String packageName;
    public String text;
    public PendingIntent pendingIntent;
    public int count; 
    public int type;
    public String timeText;
    public String title;
    public long timestamp;
}

package com.zenlanor.cma.keyguard.notification;

import android.app.PendingIntent;
import android.graphics.drawable.Drawable;

/**
 * One entry for the lock screen's notification area: a missed-call or message count, or an app
 * notification. type tells what to do with it (1 add or update, 2 remove); kind what it is (100
 * message or app notification, 101 call, 102 settings); title, text and timestamp what the
 * list shows.
 */
public class KeyguardNotification {
    public String packageName;
    public int type;
    public int kind;
    public String subtitle;
    public int count;
    public Drawable icon;
    public String title;
    public String text;
    public long timestamp;
    public PendingIntent pendingIntent;

    public KeyguardNotification() {
    }

    @Override
    public String toString() {
        return "KeyguardNotification{" + packageName + ", type=" + type + ", kind=" + kind + ", count=" + count + "}";
    }
}

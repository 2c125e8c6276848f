/*
 * Builds a KeyguardNotification from each broadcast's extras and hands it to the listener, adding
 * the app's label and icon from the PackageManager. Broadcasts without a "package" extra, or
 * arriving before setListener, are dropped.
 */
package com.zenlanor.cma.keyguard.callback;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.zenlanor.cma.keyguard.notification.KeyguardNotification;

/**
 * Turns the "com.zenlanor.cma.keyguard.notification.changed" broadcasts of
 * KeyguardNotificationListener into KeyguardNotifications, with the app's label and icon.
 */
public class NotificationReceiver extends BroadcastReceiver {

    private NotificationCallback listener;

    public void setListener(NotificationCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String pkg = intent.getStringExtra("package");
        if (listener == null || TextUtils.isEmpty(pkg)) {
            return;
        }
        KeyguardNotification n = new KeyguardNotification();
        n.packageName = pkg;
        // A missing type or count defaults to 1 (add or update, one item). A missing time becomes
        // the moment of receipt.
        n.type = intent.getIntExtra("type", 1);
        n.title = intent.getStringExtra("title");
        n.text = intent.getStringExtra("text");
        n.count = intent.getIntExtra("count", 1);
        n.timestamp = intent.getLongExtra("time", System.currentTimeMillis());
        n.pendingIntent = (PendingIntent) intent.getParcelableExtra("intent");
        // Every entry built here has kind 100, whatever its source app.
        n.kind = 100;
        PackageManager pm = context.getPackageManager();
        String label = pkg;
        // If the package is not installed, the label stays the package name and icon stays null;
        // the exception is swallowed.
        try {
            label = pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0)).toString();
            n.icon = pm.getApplicationIcon(pkg);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // An entry without a title is shown under the app's label.
        if (TextUtils.isEmpty(n.title)) {
            n.title = label;
        }
        listener.dispatchNotification(n);
    }
}

package com.zenlanor.cma.ads.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.util.SdkVersion;
import com.zenlanor.cma.notification.local.CleanerAlarmReceiver;
import com.zenlanor.cma.utils.PrefUtils;
import com.zenlanor.elegant.analytics.FirebaseTracker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class NotificationHelper {

    /** Picasso holds its targets only weakly: these stay here until their image has come. */
    static final java.util.Set<Target> pendingTargets = java.util.Collections.synchronizedSet(new java.util.HashSet<Target>());

    /**
     * Writes the current time only when the stored one is more than an hour (3,600,000 ms) old.
     */
    public static void refreshUpdateTime(Context context) {
        long currentTime = System.currentTimeMillis();
        long lastUpdateTime = PrefUtils.getLong("notification_update_time", 0);
        if (currentTime - lastUpdateTime > 1 * 60 * 60 * 1000) {
            PrefUtils.putLong("notification_update_time", currentTime);
        }
    }

    /**
     * Loads the icon, then the banner if there is one, then shows the notification. If the icon
     * fails, a bundled bitmap is used and there is no banner. If the banner fails, the
     * notification shows without it. An empty iconUrl shows nothing. The callbacks store the
     * bitmaps on the shared item.
     */
    static void fetchIconAndShow(final Context context, final NotificationResponse.NotificationItem item, final NotificationRecord record) {
        Target iconTask = new Target() {
            @Override
            public void onPrepareLoad(Drawable drawable) {
            }

            @Override
            public void onBitmapLoaded(Bitmap loadedImage, Picasso.LoadedFrom form) {
                pendingTargets.remove(this);
                Log.d("\u02be", "showNotificationAndFetchImages icon download finished");
                item.iconBitmap = loadedImage;
                if (TextUtils.isEmpty(item.bannerUrl)) {
                    item.bannerBitmap = null;
                    showNotification(context, item, record);
                } else {
                    Target imageTask = new Target() {
                        @Override
                        public void onPrepareLoad(Drawable drawable) {
                        }

                        @Override
                        public void onBitmapLoaded(Bitmap loadedImage, Picasso.LoadedFrom form) {
                            pendingTargets.remove(this);
                            Log.d("\u02be", "showNotificationAndFetchImages banner download finished");
                            item.bannerBitmap = loadedImage;
                            showNotification(context, item, record);
                        }

                        @Override
                        public void onBitmapFailed(Drawable drawable) {
                            pendingTargets.remove(this);
                            Log.d("\u02be", "showNotificationAndFetchImages banner download failed");
                            item.bannerBitmap = null;
                            showNotification(context, item, record);
                        }
                    };
                    if (TextUtils.isEmpty(item.bannerUrl)) {
                        return;
                    }
                    Picasso imageLoader = Picasso.with(context);
                    pendingTargets.add(imageTask);
                    imageLoader.load(item.bannerUrl).into(imageTask);
                }
            }

            @Override
            public void onBitmapFailed(Drawable drawable) {
                pendingTargets.remove(this);
                Log.d("\u02be", "showNotificationAndFetchImages icon download failed");
                item.iconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.promotion_default_icon);
                item.bannerBitmap = null;
                showNotification(context, item, record);
            }
        };
        if (TextUtils.isEmpty(item.iconUrl)) {
            return;
        }
        Picasso imageLoader = Picasso.with(context);
        pendingTargets.add(iconTask);
        imageLoader.load(item.iconUrl).into(iconTask);
    }

    /**
     * Walks the feed saved in preferences. Each item is checked on its own, so one pass can post
     * several notifications.
     */
    public static void showNotifications(Context context) {
        String json = PreferencesManager.getInstance().getNotificationBarContent();
        NotificationResponse response = null;
        if (!TextUtils.isEmpty(json)) {
            response = NotificationResponse.parse(json);
        }
        if (response == null || !response.hasItems()) {
            return;
        }
        for (NotificationResponse.NotificationItem item : response.items) {
            boolean installed = false;
            String pkgName = item.pkgName;
            PackageManager pm = context.getPackageManager();
            try {
                // A package that is not found counts as not installed. Only apps the user lacks
                // are promoted.
                pm.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
                installed = true;
            } catch (PackageManager.NameNotFoundException ne) {
                installed = false;
            }
            if (installed) {
                continue;
            }

            boolean canShow = false;
            NotificationRecord record = NotificationRecord.load(context, item.msgId);
            // With showTimes 3, the fourth pass is refused. load returns null only for an empty
            // msgId, so such items never show.
            if (record != null && record.showCount < item.showTimes) {
                long lastTime = record.lastShowTime;
                long currentTime = System.currentTimeMillis();
                // 60L forces long arithmetic so large intervals cannot overflow int. For example,
                // 24 hours gives 86,400,000 ms. A new record has lastShowTime 0, so it passes any
                // interval.
                long interval = item.showInterval * 60L * 60 * 1000;
                Log.d("\u02be", "canshowNext: boolean:" + (currentTime - lastTime < interval) + " currenttime:" + currentTime + " showtime:" + lastTime + " inter:" + interval);
                if (currentTime - lastTime >= interval) {
                    String startDate = item.startDate;
                    String endDate = item.endDate;
                    String startHour = item.startHour;
                    String endHour = item.endHour;
                    Date curDate = new Date(System.currentTimeMillis());
                    // Bounds use device-local time and are compared as strings. Fixed-width digits
                    // make text order match numeric order, for example "09" < "17".
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
                    String dateStr = formatter.format(curDate);
                    SimpleDateFormat format = new SimpleDateFormat("HH");
                    String hourStr = format.format(curDate);
                    // Every well-formed bound must hold; missing or malformed bounds are ignored
                    boolean seted = true;
                    if (!TextUtils.isEmpty(startDate) && startDate.length() == 8) {
                        seted = seted && (dateStr.compareTo(startDate) >= 0);
                    }
                    if (!TextUtils.isEmpty(endDate) && endDate.length() == 8) {
                        seted = seted && (dateStr.compareTo(endDate) <= 0);
                    }
                    // Hour bounds are inclusive and do not wrap past midnight. A startHour of "22"
                    // with an endHour of "02" can never both hold.
                    if (!TextUtils.isEmpty(startHour) && startHour.length() == 2) {
                        seted = seted && (hourStr.compareTo(startHour) >= 0);
                    }
                    if (!TextUtils.isEmpty(endHour) && endHour.length() == 2) {
                        seted = seted && (hourStr.compareTo(endHour) <= 0);
                    }
                    canShow = seted;
                } else {
                    canShow = false;
                }
            } else {
                canShow = false;
            }
            if (!canShow) {
                continue;
            }
            Log.d("\u02be", "showNotificationAndFetchImages pkgname:" + item.pkgName);
            if (TextUtils.isEmpty(item.iconUrl)) {
                Log.d("\u02be", "show icon is null");
                continue;
            }
            // A theme item needs cached detail first. Without it, a background fetch runs and that
            // task shows the item later.
            if (!TextUtils.isEmpty(item.type) && item.type.equals("theme")) {
                final String data = PrefUtils.getString("theme_prefix" + item.msgId, "");
                if (TextUtils.isEmpty(data)) {
                    new Thread(new ThemeFetchTask(item, context, record)).start();
                    continue;
                }
            }
            fetchIconAndShow(context, item, record);
        }
    }

    /**
     * Does nothing unless the icon bitmap is usable. The show is counted and saved before posting,
     * so a failed notify still uses up a show.
     */
    static void showNotification(Context context, NotificationResponse.NotificationItem item, NotificationRecord record) {
        Log.d("\u02be", "showNotification pkgname:" + item.pkgName);
        if (item.iconBitmap == null || item.iconBitmap.isRecycled()) {
            return;
        }
        record.showCount++;
        record.lastShowTime = System.currentTimeMillis();
        NotificationRecord.save(context, item.msgId, record);
        // A time-seeded random id normally gives each show a new notification rather than
        // replacing an earlier one. It is also the request code, which keeps each PendingIntent
        // and its extras separate.
        Random random = new Random(System.currentTimeMillis());
        int notifId = random.nextInt();
        boolean hasBanner = item.bannerBitmap != null && !item.bannerBitmap.isRecycled();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.notification_promotion);
        // A click is delivered as a broadcast. The "key" extra and the item fields let the
        // receiver identify the message.
        Intent notificationIntent = new Intent(context, CleanerAlarmReceiver.class);
        notificationIntent.putExtra("key", "com.mobogenie.ads.notification.action.NOTIFICATION_CLICK");
        notificationIntent.putExtra("msgid", item.msgId);
        notificationIntent.putExtra("type", item.type);
        notificationIntent.putExtra("url", item.url);
        notificationIntent.putExtra("trackurl", item.trackUrl);
        notificationIntent.putExtra("pkgname", item.pkgName);
        notificationIntent.putExtra("title", item.shortDesc);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notifId, notificationIntent, 0);
        rv.setTextViewText(R.id.notification_action, "GET IT");
        rv.setTextViewText(R.id.tv_title, item.shortDesc);
        rv.setTextViewText(R.id.tv_content, item.detailDesc);
        if (hasBanner) {
            rv.setImageViewBitmap(R.id.notification_banner, item.bannerBitmap);
        } else {
            rv.setViewVisibility(R.id.notification_banner, View.GONE);
        }
        rv.setImageViewBitmap(R.id.notification_icon, item.iconBitmap);
        Notification notification;
        // API 26 and later require a channel. Creating it on every show keeps an existing channel
        // with the same id.
        if (SdkVersion.isApi26OrLater()) {
            NotificationChannel notificationChannel = new NotificationChannel("X Launcher", "X Launcher", NotificationManager.IMPORTANCE_HIGH);
            nm.createNotificationChannel(notificationChannel);
            notification = new Notification.Builder(context)
                    .setChannelId("X Launcher")
                    .setWhen(System.currentTimeMillis())
                    .setTicker(item.shortDesc)
                    .setContentTitle(item.shortDesc)
                    .setContentText(item.detailDesc)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.ic_stat_promotion)
                    .setLargeIcon(item.iconBitmap)
                    .setAutoCancel(true)
                    .build();
        } else {
            builder.setSmallIcon(R.drawable.ic_stat_promotion);
            builder.setTicker(item.shortDesc);
            builder.setWhen(System.currentTimeMillis());
            builder.setLargeIcon(item.iconBitmap);
            builder.setContentTitle(item.shortDesc);
            builder.setContentText(item.detailDesc);
            builder.setContentIntent(pendingIntent);
            builder.setAutoCancel(true);
            notification = builder.build();
        }
        // The custom layout replaces the default content on both paths.
        notification.contentView = rv;
        // A notify failure is only logged. The saved record stands and "push_show" is still
        // tracked.
        try {
            nm.notify(notifId, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FirebaseTracker.getInstance().track("push_show");
    }
}

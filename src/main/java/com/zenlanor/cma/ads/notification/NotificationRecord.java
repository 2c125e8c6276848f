package com.zenlanor.cma.ads.notification;

import android.content.Context;
import android.text.TextUtils;

import com.zenlanor.cma.utils.PrefUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Display state for one message id, stored as JSON in preferences under "notification_app_" plus
 * the id.
 */
public class NotificationRecord {
    public long lastShowTime;
    public int showCount;
    public boolean clicked;

    /**
     * Returns null only for an empty key. Otherwise it always returns a record, with 0/false
     * fields when nothing is stored or the stored text does not parse, so a new message starts at
     * zero shows.
     */
    public static NotificationRecord load(Context context, String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        NotificationRecord notificationRecord = new NotificationRecord();
        String json = PrefUtils.getString("notification_app_" + key, "");
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                notificationRecord.lastShowTime = jsonObject.optLong("notification_last_show_time");
                notificationRecord.showCount = jsonObject.optInt("notification_show_count");
                notificationRecord.clicked = jsonObject.optBoolean("notification_clicked");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return notificationRecord;
    }

    /**
     * A null record is ignored. Any earlier entry for the same key is overwritten.
     */
    public static void save(Context context, String key, NotificationRecord record) {
        if (record == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("notification_last_show_time", record.lastShowTime);
            jsonObject.put("notification_show_count", record.showCount);
            jsonObject.put("notification_clicked", record.clicked);
            String json = jsonObject.toString();
            PrefUtils.putString("notification_app_" + key, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

package com.zenlanor.cma.ads.notification;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parsed notification feed. items stays null when "data" is an empty array.
 */
public class NotificationResponse {
    public List<NotificationItem> items;
    private int status;

    public static class NotificationItem {
        public String msgId;
        public String pkgName;
        public String iconUrl;
        public String bannerUrl;
        public String detailDesc;
        public String shortDesc;
        public String type;
        public String url;
        public String trackUrl;
        public String startDate;
        public String startHour;
        public String endDate;
        public String endHour;
        public int showInterval;
        public int showTimes;
        public Bitmap iconBitmap;
        public Bitmap bannerBitmap;
    }

    /**
     * True only when status is 0 and at least one item was parsed.
     */
    public boolean hasItems() {
        if (status == 0 && items != null && !items.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Returns null when the text is not JSON, has no "data" array, or an element of that array is
     * not an object. A missing string field becomes "" and a missing number becomes 0.
     */
    public static NotificationResponse parse(String response) {
        NotificationResponse notificationResponse = new NotificationResponse();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A reply without "status" reads as 0 and so counts as success in hasItems.
            notificationResponse.status = jsonObject.optInt("status");
            jsonObject.optString("msg");
            JSONArray dataArray = jsonObject.getJSONArray("data");
            if (dataArray != null && dataArray.length() > 0) {
                List<NotificationItem> items = new ArrayList<>(dataArray.length());
                for (int i = 0; i < dataArray.length(); i++) {
                    NotificationItem item = new NotificationItem();
                    item.msgId = dataArray.getJSONObject(i).optString("msgid");
                    item.pkgName = dataArray.getJSONObject(i).optString("pkgname");
                    item.iconUrl = dataArray.getJSONObject(i).optString("icon");
                    item.bannerUrl = dataArray.getJSONObject(i).optString("banner");
                    item.detailDesc = dataArray.getJSONObject(i).optString("detail_desc");
                    item.shortDesc = dataArray.getJSONObject(i).optString("short_desc");
                    item.type = dataArray.getJSONObject(i).optString("type");
                    item.url = dataArray.getJSONObject(i).optString("url");
                    item.trackUrl = dataArray.getJSONObject(i).optString("trackurl");
                    item.startDate = dataArray.getJSONObject(i).optString("start_date");
                    item.startHour = dataArray.getJSONObject(i).optString("start_hour");
                    item.endDate = dataArray.getJSONObject(i).optString("end_date");
                    item.endHour = dataArray.getJSONObject(i).optString("end_hour");
                    // showInterval is in hours. It is converted to milliseconds when deciding
                    // whether to show.
                    item.showInterval = dataArray.getJSONObject(i).optInt("show_interval");
                    // showTimes 0 means the item is never shown, because showCount must be below
                    // it.
                    item.showTimes = dataArray.getJSONObject(i).optInt("show_times");
                    dataArray.getJSONObject(i).optInt("delay_hour");

                    items.add(item);
                }
                notificationResponse.items = items;
            }
            return notificationResponse;
        } catch (JSONException e) {
        }
        return null;
    }
}

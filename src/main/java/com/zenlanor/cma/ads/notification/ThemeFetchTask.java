package com.zenlanor.cma.ads.notification;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.LauncherApplication;
import com.zenlanor.cma.statistics.AppInfo;
import com.zenlanor.cma.storage.FileSizeFormatter;
import com.zenlanor.cma.utils.PrefUtils;
import com.zenlanor.elegant.WallpaperRequestManager;
import com.zenlanor.elegant.data.ElegantDataStore;
import com.zenlanor.elegant.model.ThemeInfoModel;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs on its own thread. It fetches theme detail for a "theme" item, caches it under
 * "theme_prefix" plus msgId, then posts the icon download and display to the launcher handler.
 */
final class ThemeFetchTask implements Runnable {
    final NotificationResponse.NotificationItem item;
    final Context context;
    final NotificationRecord record;

    ThemeFetchTask(NotificationResponse.NotificationItem item, Context context, NotificationRecord record) {
        this.item = item;
        this.context = context;
        this.record = record;
    }

    @Override
    public void run() {
        // Without a url nothing is fetched or cached, so the item is skipped on this pass and
        // tried again on the next.
        if (TextUtils.isEmpty(item.url)) {
            Log.d("\u02be", "show url is null");
            return;
        }
        try {
            HttpResponse httpResponse = AppInfo.executeGet(item.url);
            final int statusCode = httpResponse.getStatusLine().getStatusCode();
            // Only a 200 reply is processed. Any other status ends the task without caching, so a
            // later pass fetches again.
            if (HttpStatus.SC_OK == statusCode) {
                String requestBody = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
                Log.d("\u02be", "show parseThemeData:" + requestBody);
                if (!TextUtils.isEmpty(requestBody)) {
                    JSONObject jsonObject = new JSONObject(requestBody);
                    jsonObject = jsonObject.getJSONObject("data").getJSONObject("detail");
                    JSONArray array = jsonObject.getJSONArray("packages");
                    // Take the download url and size of the package for density 320
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = (JSONObject) array.get(i);
                        // The first package with density 320 wins. If none matches, the detail is
                        // kept without url and size fields.
                        if (320 == object.getInt("density")) {
                            jsonObject.put("url", object.getString("url"));
                            jsonObject.put("size", object.getLong("size"));
                            jsonObject.put("sizeStr", FileSizeFormatter.format(object.getLong("size")));
                            break;
                        }
                    }
                    ThemeInfoModel infoModel = (ThemeInfoModel) WallpaperRequestManager.getInstance().getPendingRequests()
                            .fromJson(jsonObject.toString(), new com.google.gson.reflect.TypeToken<ThemeInfoModel>() {
                            }.getType());
                    if (!TextUtils.isEmpty(infoModel.packageName)) {
                        infoModel.rowId = infoModel.packageName;
                    }
                    List<ThemeInfoModel> models = ElegantDataStore.queryThemes(LauncherApplication.getInstance(), null, null);
                    // A theme already in the local store ends the task without caching. It is then
                    // fetched again on every later pass and never shown.
                    if (models.contains(infoModel)) {
                        return;
                    }
                    // Once cached, later passes skip this fetch and call fetchIconAndShow
                    // directly.
                    PrefUtils.putString("theme_prefix" + item.msgId, jsonObject.toString());
                    Launcher launcher = Launcher.getInstance();
                    // With no launcher or handler, the data stays cached and the item is shown on
                    // a later pass.
                    if (launcher != null && launcher.handler != null) {
                        launcher.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                NotificationHelper.fetchIconAndShow(context, item, record);
                            }
                        });
                    }
                }
            } else if (HttpStatus.SC_NOT_MODIFIED == statusCode) {
                Log.d("\u02be", "show request theme is modified");
            }
        } catch (Throwable th) {
            Log.d("\u02be", "show request theme error");
        }
    }
}

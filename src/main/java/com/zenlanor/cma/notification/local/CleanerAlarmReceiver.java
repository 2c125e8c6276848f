/*
 * Handles the broadcast sent when a promotion notification is tapped, filtering on the action
 * string carried in the "key" extra rather than on the intent action. The steps run in order:
 * record the click, report it, then open a target. The report runs on its own thread and nothing
 * waits for it, so opening the target never depends on the report succeeding.
 */
package com.zenlanor.cma.notification.local;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.zenlanor.cma.ads.notification.NotificationRecord;
import com.zenlanor.cma.browser.ThemePreviewItemView;
import com.zenlanor.cma.statistics.AppInfo;
import com.zenlanor.cma.utils.PrefUtils;
import com.zenlanor.elegant.model.ThemeInfoModel;

/**
 * Click on a promotion notification (NotificationHelper; "key" =
 * "com.mobogenie.ads.notification.action.NOTIFICATION_CLICK"): the message is marked clicked, the
 * click is reported to its "trackurl", and the promoted item opens: a "theme" in the theme
 * preview (from its cached detail), anything else at its "url", or in the store by "pkgname".
 */
public class CleanerAlarmReceiver extends BroadcastReceiver {

    static final String ACTION_NOTIFICATION_CLICK = "com.mobogenie.ads.notification.action.NOTIFICATION_CLICK";
    static final String TAG = "CleanerAlarmReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_NOTIFICATION_CLICK.equals(intent.getStringExtra("key"))) {
            return;
        }
        String msgId = intent.getStringExtra("msgid");
        // A message with no saved record is still reported and opened; only the record update is
        // skipped.
        NotificationRecord record = NotificationRecord.load(context, msgId);
        if (record != null) {
            record.clicked = true;
            NotificationRecord.save(context, msgId, record);
        }

        final String trackUrl = intent.getStringExtra("trackurl");
        if (!TextUtils.isEmpty(trackUrl)) {
            // A plain thread keeps the report call from blocking onReceive; a failure is only
            // logged.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        AppInfo.executeGet(trackUrl);
                    } catch (Exception e) {
                        Log.d(TAG, "click report failed: " + e.getMessage());
                    }
                }
            }).start();
        }

        if ("theme".equals(intent.getStringExtra("type"))) {
            // The theme detail is cached in preferences under "theme_prefix" plus the message id;
            // missing or unparsable data falls through to the url handling below.
            String data = PrefUtils.getString("theme_prefix" + msgId, "");
            if (!TextUtils.isEmpty(data)) {
                try {
                    ThemePreviewItemView.openThemeDetail(new Gson().fromJson(data, ThemeInfoModel.class));
                    return;
                } catch (Exception e) {
                    Log.d(TAG, "bad theme data: " + e.getMessage());
                }
            }
        }
        String url = intent.getStringExtra("url");
        String pkgName = intent.getStringExtra("pkgname");
        if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(pkgName)) {
            url = "market://details?id=" + pkgName;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // A receiver's context is not an activity, so the started activity needs its own task.
        view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When no app can open the URI, the failure is only logged.
        try {
            context.startActivity(view);
        } catch (Exception e) {
            Log.d(TAG, "cannot open " + url);
        }
    }
}

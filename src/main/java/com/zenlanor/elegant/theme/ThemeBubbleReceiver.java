package com.zenlanor.elegant.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * Keeps the local-themes badge up to date on "com.zenlanor.elegant.BubbleTheme": the badge shows
 * how many downloaded themes are still unseen, i.e. the comma-separated theme keys stored under
 * "downBubbleSet_theme" in the "downLoadBubble" preferences, and is hidden when there are none.
 */
class ThemeBubbleReceiver extends BroadcastReceiver {
    private final TextView bubbleView;

    ThemeBubbleReceiver(TextView bubbleView) {
        this.bubbleView = bubbleView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (bubbleView == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("downLoadBubble", Context.MODE_PRIVATE);
        String keys = prefs.getString("downBubbleSet_theme", "");
        int count = 0;
        if (!TextUtils.isEmpty(keys)) {
            for (String key : keys.split(",")) {
                if (!TextUtils.isEmpty(key.trim())) {
                    count++;
                }
            }
        }
        if (count > 0) {
            bubbleView.setText(String.valueOf(count));
            bubbleView.setVisibility(View.VISIBLE);
        } else {
            bubbleView.setText("");
            bubbleView.setVisibility(View.GONE);
        }
    }
}

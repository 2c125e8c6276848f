/*
 * Retry handler for LightingPreViewActivity: a tap reruns its storage permission check and then
 * logs a retry event.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.view.View;

import com.norvenor.live.wallpapers.util.analytics.EventTracker;

class LightingReloadClickListener implements View.OnClickListener {
    final LightingPreViewActivity activity;

    LightingReloadClickListener(LightingPreViewActivity lightingPreViewActivity) {
        this.activity = lightingPreViewActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.checkStoragePermission();
        // Logged on every tap, with no position limit.
        EventTracker.getInstance().trackEvent("lighting_loading_fail_page_retry");
    }
}

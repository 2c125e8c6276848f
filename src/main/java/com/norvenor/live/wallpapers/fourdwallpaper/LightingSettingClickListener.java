package com.norvenor.live.wallpapers.fourdwallpaper;

import android.view.View;

import com.norvenor.live.wallpapers.util.analytics.EventTracker;

class LightingSettingClickListener implements View.OnClickListener {
    final LightingPreViewActivity activity;

    LightingSettingClickListener(LightingPreViewActivity lightingPreViewActivity) {
        this.activity = lightingPreViewActivity;
    }

    @Override
    public void onClick(View view) {
        // Only positions up to 100 log a per-title event; the wallpaper is offered to the system
        // either way.
        if (this.activity.position <= 100) {
            EventTracker.getInstance().trackEvent("lighting_wallpaper_detail_setting_" + this.activity.bean.getTitle());
        }
        this.activity.applyWallpaper();
    }
}

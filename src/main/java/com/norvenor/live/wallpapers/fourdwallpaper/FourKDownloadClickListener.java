package com.norvenor.live.wallpapers.fourdwallpaper;

import android.view.View;

import com.norvenor.live.wallpapers.util.analytics.EventTracker;

class FourKDownloadClickListener implements View.OnClickListener {
    final FourKPreViewActivity activity;

    FourKDownloadClickListener(FourKPreViewActivity fourKPreviewActivity) {
        this.activity = fourKPreviewActivity;
    }

    @Override
    public void onClick(View view) {
        // Only positions up to 100 log a per-title event; the shown wallpaper is set either way.
        if (this.activity.position <= 100) {
            EventTracker.getInstance().trackEvent("wallpaper_4k_detail_download_" + this.activity.wallpaperItem.getTitle());
        }
        this.activity.applyWallpaper();
    }
}

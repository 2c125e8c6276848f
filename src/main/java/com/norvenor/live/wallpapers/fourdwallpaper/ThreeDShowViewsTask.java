/*
 * Runs on the UI thread once textures are loaded: hides both the loading and the failure layouts
 * and shows the set-wallpaper layout.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.view.View;

class ThreeDShowViewsTask implements Runnable {
    final ThreeDPreViewActivity activity;

    ThreeDShowViewsTask(ThreeDPreViewActivity threeDPreviewActivity) {
        this.activity = threeDPreviewActivity;
    }

    @Override
    public void run() {
        this.activity.layoutLoading.setVisibility(View.GONE);
        this.activity.layoutLoadFail.setVisibility(View.GONE);
        this.activity.layoutSetWallpaper.setVisibility(View.VISIBLE);
    }
}

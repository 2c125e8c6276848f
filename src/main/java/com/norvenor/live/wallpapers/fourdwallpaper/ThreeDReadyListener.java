/*
 * Receives the renderer's ready signal, which arrives on the GL render thread, and posts
 * ThreeDShowViewsTask to the activity's UI thread so views are changed there.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import com.norvenor.live.wallpapers.glwallpaper.LiveWallpaperController;

class ThreeDReadyListener implements LiveWallpaperController.WallpaperReadyListener {
    final ThreeDPreViewActivity activity;

    ThreeDReadyListener(ThreeDPreViewActivity threeDPreviewActivity) {
        this.activity = threeDPreviewActivity;
    }

    @Override
    public void onWallpaperReady() {
        this.activity.runOnUiThread(new ThreeDShowViewsTask(this.activity));
    }
}

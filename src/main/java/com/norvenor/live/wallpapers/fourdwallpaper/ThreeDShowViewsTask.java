package com.norvenor.live.wallpapers.fourdwallpaper;

class ThreeDShowViewsTask implements Runnable {
    final ThreeDPreViewActivity activity;

    ThreeDShowViewsTask(ThreeDPreViewActivity threeDPreviewActivity) {
        this.activity = threeDPreviewActivity;
    }

    @Override
    public void run() {
        // Hides the loading and failure layouts (GONE) and shows the set-wallpaper layout
        // (VISIBLE).
        this.activity.layoutLoading.setVisibility(8);
        this.activity.layoutLoadFail.setVisibility(8);
        this.activity.layoutSetWallpaper.setVisibility(0);
    }
}

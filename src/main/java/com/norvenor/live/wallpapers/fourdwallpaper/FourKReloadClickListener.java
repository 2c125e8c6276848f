/*
 * Retry handler: a tap on its view reruns checkStoragePermission on FourKPreViewActivity and,
 * unlike the lighting retry, logs no event.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.view.View;

class FourKReloadClickListener implements View.OnClickListener {
    final FourKPreViewActivity activity;

    FourKReloadClickListener(FourKPreViewActivity fourKPreviewActivity) {
        this.activity = fourKPreviewActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.checkStoragePermission();
    }
}

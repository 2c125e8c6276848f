/*
 * Makes a tap on its view act like a back press in FourKPreViewActivity.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.view.View;

class FourKBackClickListener implements View.OnClickListener {
    final FourKPreViewActivity activity;

    FourKBackClickListener(FourKPreViewActivity fourKPreviewActivity) {
        this.activity = fourKPreviewActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}

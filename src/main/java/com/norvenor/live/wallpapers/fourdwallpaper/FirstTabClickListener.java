/*
 * Click listener that switches the owning FourDActivity to its first tab by calling selectTab with
 * index 0.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.view.View;

class FirstTabClickListener implements View.OnClickListener {
    final FourDActivity activity;

    FirstTabClickListener(FourDActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectTab(0);
    }
}

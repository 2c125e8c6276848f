/*
 * Click listener that switches the owning FourDActivity to its second tab by calling selectTab
 * with index 1.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.view.View;

class SecondTabClickListener implements View.OnClickListener {
    final FourDActivity activity;

    SecondTabClickListener(FourDActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectTab(1);
    }
}

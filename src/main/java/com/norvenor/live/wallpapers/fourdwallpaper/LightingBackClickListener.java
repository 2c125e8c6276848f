/*
 * Makes a tap on its view act like a back press in LightingPreViewActivity, which it holds only
 * for that call.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.view.View;

class LightingBackClickListener implements View.OnClickListener {
    final LightingPreViewActivity activity;

    LightingBackClickListener(LightingPreViewActivity lightingPreViewActivity) {
        this.activity = lightingPreViewActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}

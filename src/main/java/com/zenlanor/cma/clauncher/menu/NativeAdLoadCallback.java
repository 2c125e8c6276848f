/*
 * Receives native ad load results and hands the first ad key to the menu on the main thread. Empty
 * or null results are ignored, and failures are only logged.
 */
package com.zenlanor.cma.clauncher.menu;

import android.util.Log;

import java.util.ArrayList;

import ad.mobo.base.model.CacheKey;
import ad.mobo.base.loader.AdRequest;

class NativeAdLoadCallback extends AdRequest.ResultListener {
    final ControlCenterMenu menu;

    NativeAdLoadCallback(ControlCenterMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onSuccess(ArrayList<CacheKey> cacheKeys) {
        if (cacheKeys == null || cacheKeys.size() == 0) {
            return;
        }
        final CacheKey cacheKey = cacheKeys.get(0);
        // The result may arrive on another thread, so the view work is posted to the menu's main
        // handler.
        menu.mainHandler.post(new Runnable() {

            @Override
            public void run() {
                menu.nativeAd(cacheKey);
            }
        });

    }

    @Override
    public void onFailed() {
        Log.e("IosCustomMenu", "iosCustomMenu loadNativeAd failed");
    }
}

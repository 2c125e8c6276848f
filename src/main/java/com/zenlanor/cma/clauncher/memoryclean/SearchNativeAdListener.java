/*
 * Receives the native ad result for the search menu slot. A failure is only logged. A success
 * takes the first cache key and, posted to nativeAdLayout so it runs on the UI thread, binds the
 * ad to the layout and fades it in over 600 ms.
 */
package com.zenlanor.cma.clauncher.memoryclean;

import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import ad.mobo.base.loader.AdRequest;
import ad.mobo.base.model.CacheKey;

import com.zenlanor.cma.clauncher.R;

import java.util.ArrayList;

class SearchNativeAdListener extends AdRequest.ResultListener {
    final MemoryCleanAdActivity activity;

    SearchNativeAdListener(MemoryCleanAdActivity a) {
        activity = a;
    }

    @Override
    public void onFailed() {
        Log.e("MemoryCleanAdActivity", "loadNativeAd for searchMenuAd failed");
    }

    @Override
    public void onSuccess(ArrayList<CacheKey> cacheKeys) {
        // Null or empty result lists are ignored, leaving the native layout without content. Only
        // the first key is used, even when more arrive.
        if (cacheKeys != null && cacheKeys.size() != 0) {
            final CacheKey nativeAdInfo = cacheKeys.get(0);
            activity.nativeAdLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (nativeAdInfo != null) {
                        activity.nativeAdLayout.setNativeResoponseInfo(nativeAdInfo);
                        Animation anim = AnimationUtils.loadAnimation(activity, R.anim.common_menu_fadein);
                        anim.setDuration(600);
                        activity.nativeAdLayout.startAnimation(anim);
                    }
                }
            });
        }
    }

}

/*
 * Receives the result of a native ad request for the search menu and shows its first ad through
 * BrowserActivity.showSearchAd. A null or empty result is ignored, and a failure is only logged.
 */
package com.zenlanor.cma.browser;

import android.util.Log;

import ad.mobo.base.loader.AdRequest;
import ad.mobo.base.model.CacheKey;

import java.util.ArrayList;

class SearchMenuAdListener extends AdRequest.ResultListener {
    final BrowserActivity activity;

    SearchMenuAdListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ArrayList<CacheKey> responses) {
        // 加载成功回调
        if (responses == null || responses.size() == 0){
            return;
        }
        final CacheKey ad = responses.get(0);

        // Posting through adView runs showSearchAd on the UI thread when that view's message queue
        // reaches it; results after the first are dropped.
        activity.adView.post(new Runnable() {
            @Override
            public void run() {
                BrowserActivity.showSearchAd(activity, ad);
            }
        });
    }

    @Override
    public void onFailed() {
        // 加载失败回调
        Log.e("BrowserActivity", "loadNativeAd for searchMenuAd failed");
    }
}

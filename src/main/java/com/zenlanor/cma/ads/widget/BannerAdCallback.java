/*
 * Delivers the outcome of one banner ad load to the BannerAdsWidget that started it. Both outcomes
 * return at once if the widget's 30-second timeout already fired. Otherwise they set loading, so
 * the timeout task becomes a no-op, cancel that task, and send message 1 so the widget rebinds its
 * pages.
 */
package com.zenlanor.cma.ads.widget;

import ad.mobo.base.loader.AdRequest;
import ad.mobo.base.model.CacheKey;

import android.util.Log;

import java.util.ArrayList;

import stats.tracking.StatsTracker;

class BannerAdCallback extends AdRequest.ResultListener {
    final BannerAdsWidget widget;

    BannerAdCallback(BannerAdsWidget widget) {
        super();
        this.widget = widget;
    }

    @Override
    public void onFailed() {
        if (widget.timedOut) return;
        Log.e("BannerAdsWidget", "admob failed");
        widget.loading = true;
        widget.handler.removeCallbacks(widget.timeoutTask);
        widget.handler.sendEmptyMessage(1);
    }

    @Override
    public void onSuccess(final ArrayList<CacheKey> cacheKeys) {
        if (widget.timedOut) return;
        Log.e("BannerAdsWidget", "admob success");
        StatsTracker.markLoaded("banner_widget_ad");
        StatsTracker.endEvent("banner_widget_ad");
        widget.loading = true;
        widget.handler.removeCallbacks(widget.timeoutTask);
        if (cacheKeys == null || cacheKeys.size() == 0) {
            widget.handler.sendEmptyMessage(1);
            return;
        }
        int size = cacheKeys.size();
        // The list is replaced inside a posted task so it only changes on the main thread. Message
        // 1 is queued after the copy, so the rebind sees the new keys.
        widget.handler.post(new Runnable() {
            @Override
            public void run() {
                widget.ads.clear();
                widget.ads.addAll(cacheKeys);
                widget.handler.sendEmptyMessage(1);
            }
        });

    }
}

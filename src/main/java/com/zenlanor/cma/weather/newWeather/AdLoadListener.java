/*
 * Receives the result of a native ad request for NewWeatherDetial. A failure is only logged. On
 * success, the first returned cache key is passed to showNativeAd on the UI thread, and a null or
 * empty list is ignored.
 */
package com.zenlanor.cma.weather.newWeather;

import ad.mobo.base.loader.AdRequest;
import ad.mobo.base.model.CacheKey;

import android.util.Log;

import java.util.ArrayList;

class AdLoadListener extends AdRequest.ResultListener {
    final NewWeatherDetial detail;

    AdLoadListener(final NewWeatherDetial detial) {
        this.detail = detial;
    }

    @Override
    public void onFailed() {
        Log.e("NewWeatherDetial", "Weather detail loadNativeAd failed");
    }

    @Override
    public void onSuccess(final ArrayList<CacheKey> list) {
        if (list != null && list.size() != 0) {
            this.detail.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    detail.showNativeAd(list.get(0));
                }
            });
        }
    }
}

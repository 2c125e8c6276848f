/*
 * Stand-in for Facebook Audience Network (com.facebook.ads), whose served SDK never answers a load on this
 * host: called members only. Loads answer on the main thread with a plain placeholder ad (a load with no
 * placement id fails); interstitial and rewarded ads show a plain full-screen placeholder with a close button.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;

public class NativeAdsManager {
    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError error);
    }

    private final Context context;
    private final String placementId;
    private final int count;
    private final ArrayList<NativeAd> ads = new ArrayList<NativeAd>();
    private Listener listener;
    private boolean loaded;

    public NativeAdsManager(Context context, String placementId, int count) {
        this.context = context;
        this.placementId = placementId;
        this.count = count;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Loads count placeholder ads; nextNativeAd hands them out in turn. */
    public void loadAds() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                if (listener != null) {
                    listener.onAdError(AdError.NO_FILL);
                }
                return;
            }
            for (int i = 0; i < count; i++) {
                NativeAd ad = new NativeAd(context, placementId);
                ad.loaded = true;
                ads.add(ad);
            }
            loaded = true;
            if (listener != null) {
                listener.onAdsLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public NativeAd nextNativeAd() {
        return ads.isEmpty() ? null : ads.remove(0);
    }
}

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

/** What every stand-in ad shares: its placement, the asynchronous load and the full-screen showing. */
abstract class PlaceholderAd implements Ad {
    final Context context;
    final String placementId;
    AdListener listener;
    boolean loaded;

    PlaceholderAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(placementId)) {
                    listener.onError(PlaceholderAd.this, AdError.NO_FILL);
                    return;
                }
                loaded = true;
                onLoaded();
            }
        });
    }

    void onLoaded() {
        listener.onAdLoaded(this);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    @Override
    public void destroy() {
        loaded = false;
        listener = null;
    }

    /** Shows the ad full screen (the same placeholder screen as the Google Mobile Ads stand-in's); closing it runs onClose. */
    boolean showFullScreen(final Runnable onClose) {
        if (!loaded) {
            return false;
        }
        loaded = false;
        com.google.android.gms.ads.PlaceholderScreen.show(context, placementId, onClose);
        if (listener != null) {
            listener.onLoggingImpression(this);
        }
        return true;
    }
}

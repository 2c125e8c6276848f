/*
 * Stand-in for Facebook Audience Network (com.facebook.ads), whose served SDK never answers a load on this
 * host: called members only. Loads answer on the main thread with a plain placeholder ad (a load with no
 * placement id fails); interstitial and rewarded ads show a plain full-screen placeholder with a close button.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public abstract class NativeAdBase extends PlaceholderAd {
    NativeAdBase(Context context, String placementId) {
        super(context, placementId);
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /** The ad's content; null until it has loaded. */
    public NativeAdBase getInternalNativeAd() {
        return loaded ? this : null;
    }

    public String getAdHeadline() {
        return "Sponsored";
    }

    public String getAdBodyText() {
        return "Placeholder ad for " + placementId;
    }

    public String getAdCallToAction() {
        return "Open";
    }

    /** The ad's icon: the placeholder has none. */
    public Image getAdIcon() {
        return null;
    }

    public void registerViewForInteraction(View view, MediaView mediaView) {
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(NativeAdBase.this);
            }
        });
        if (listener != null) {
            listener.onLoggingImpression(this);
        }
    }

    public static class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}

/*
 * Stand-in for Facebook Audience Network (com.facebook.ads), whose served SDK never answers a load on this
 * host: called members only. Loads answer on the main thread with a plain placeholder ad (a load with no
 * placement id fails); interstitial and rewarded ads show a plain full-screen placeholder with a close button.
 */
package com.facebook.ads;

import android.content.Context;

public class NativeAd extends NativeAdBase {
    public enum AdCreativeType {
        IMAGE, VIDEO
    }

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    @Override
    void onLoaded() {
        super.onLoaded();
        ((NativeAdListener) listener).onMediaDownloaded(this);
    }

    public float getAspectRatio() {
        return 1.91f;
    }

    public AdCreativeType getAdCreativeType() {
        return AdCreativeType.IMAGE;
    }
}

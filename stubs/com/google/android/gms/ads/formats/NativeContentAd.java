/*
 * Stand-in for Google Mobile Ads (play-services-ads), whose served SDK needs Google Play services' modules on
 * the device and never answers a load on this host: called members only. Loads answer on the main thread
 * with a plain placeholder ad (a load with no ad unit id fails); interstitial and rewarded ads show a plain
 * full-screen placeholder with a close button.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.graphics.Color;

public class NativeContentAd extends NativeAd {
    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }

    public NativeContentAd(Context context, String adUnitId) {
        super(context, adUnitId);
    }

    public Image getLogo() {
        return new Image(Color.rgb(251, 188, 5), 96, 96);
    }
}

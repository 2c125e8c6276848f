/*
 * Stand-in for Google Mobile Ads (play-services-ads), whose served SDK needs Google Play services' modules on
 * the device and never answers a load on this host: called members only. Loads answer on the main thread
 * with a plain placeholder ad (a load with no ad unit id fails); interstitial and rewarded ads show a plain
 * full-screen placeholder with a close button.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }
}

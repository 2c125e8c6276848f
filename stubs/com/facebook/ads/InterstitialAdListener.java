/*
 * Stand-in for Facebook Audience Network (com.facebook.ads), whose served SDK never answers a load on this
 * host: called members only. Loads answer on the main thread with a plain placeholder ad (a load with no
 * placement id fails); interstitial and rewarded ads show a plain full-screen placeholder with a close button.
 */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}

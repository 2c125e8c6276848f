/*
 * Stand-in for Facebook Audience Network (com.facebook.ads), whose served SDK never answers a load on this
 * host: called members only. Loads answer on the main thread with a plain placeholder ad (a load with no
 * placement id fails); interstitial and rewarded ads show a plain full-screen placeholder with a close button.
 */
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends PlaceholderAd {
    public RewardedVideoAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /** The placeholder video counts as watched to the end when it is closed. */
    public boolean show() {
        final RewardedVideoAdListener shown = (RewardedVideoAdListener) listener;
        return showFullScreen(() -> {
            if (shown != null) {
                shown.onRewardedVideoCompleted();
                shown.onRewardedVideoClosed();
            }
        });
    }
}

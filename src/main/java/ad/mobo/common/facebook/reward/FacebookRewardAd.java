/*
 * Wraps an Audience Network rewarded video as a BaseAd of family "facebook" and type "reward".
 * startLoad builds a fresh RewardedVideoAd for adId, attaches one shared listener and starts
 * loading. The listener turns SDK callbacks into the base class's success, failure, click, close
 * and reward reports. isReady shows a loaded ad, and destroy releases the SDK object.
 */
package ad.mobo.common.facebook.reward;

import android.app.Activity;

import ad.mobo.common.ads.BaseAd;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAdListener;

public class FacebookRewardAd extends BaseAd {
    /**
     * Null until the first startLoad and replaced on every later one, so each method checks it
     * before use.
     */
    com.facebook.ads.RewardedVideoAd rewardedAd;

    /**
     * Built once and reused for every later RewardedVideoAd, so each new instance reports through
     * the same callbacks.
     */
    RewardedVideoAdListener adListener;

    @Override
    public void destroy() {
        super.destroy();
        if (rewardedAd != null) {
            rewardedAd.destroy();
        }
    }

    @Override
    public boolean isSuccess() {
        // A null ad returns false right away; the base answer is used only when the SDK call
        // throws.
        try {
            return rewardedAd != null && rewardedAd.isAdLoaded();
        } catch (Exception ignore) {
        }
        return super.isSuccess();
    }

    @Override
    protected void prepare() {
        // prepare can run before startLoad: the listener is still built, but nothing is attached
        // until an ad object exists.
        if(adListener == null){
            adListener = new RewardedVideoAdListener() {
                @Override
                public void onAdClicked(Ad ad) {
                    reportClick();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    onLoadSuccess(null);
                }

                @Override
                public void onError(Ad ad, AdError e) {
                    onLoadFailed(e.getErrorMessage(), e.getErrorCode());
                }

                @Override
                public void onRewardedVideoClosed() {
                    reportClosed();
                }

                @Override
                public void onRewardedVideoCompleted() {
                    // The reward is reported on completion, not on close, so closing before the
                    // end reports only a close.
                    reportReward();
                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            };
        }

        if(rewardedAd != null)
        rewardedAd.setAdListener(adListener);
    }

    @Override
    public void startLoad(Activity context) {
        //设置实例
        if (rewardedAd != null) {
            // Destroying the old instance first means a reload does not leave the previous SDK ad
            // alive.
            rewardedAd.destroy();
        }
        rewardedAd = new com.facebook.ads.RewardedVideoAd(context, adId);
        if (adListener == null) {
            adListener = new RewardedVideoAdListener() {
                @Override
                public void onAdClicked(Ad ad) {
                    reportClick();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    onLoadSuccess(null);
                }

                @Override
                public void onError(Ad ad, AdError e) {
                    onLoadFailed(e.getErrorMessage(), e.getErrorCode());
                }

                @Override
                public void onRewardedVideoClosed() {
                    reportClosed();
                }

                @Override
                public void onRewardedVideoCompleted() {
                    reportReward();
                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            };

        }
        if(rewardedAd != null)
        rewardedAd.setAdListener(adListener);
        // Loading starts after the listener is attached, so the load result reaches the callbacks.
        rewardedAd.loadAd();
    }

    // shows the ad if it has loaded
    @Override
    public boolean isReady(Activity context) {
        super.isReady(context);
        // Returns true only when the ad had loaded and show was called; otherwise nothing is
        // shown.
        if (rewardedAd != null && rewardedAd.isAdLoaded()) {
            rewardedAd.show();
            return true;
        }
        return false;

    }

    @Override
    public String getFamily() {
        return "facebook";
    }

    @Override
    public String getType() {
        return "reward";
    }

}

package ad.mobo.launcher;

import ad.mobo.common.ads.BaseAd;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * AdMob rewarded video. AdSdk registers it under the same "admob"/"reward" pair that getFamily
 * and getType return.
 */
public class AdMobRewardAd extends BaseAd {
    private RewardedAd rewardedAd;

    @Override
    public void destroy() {
        super.destroy();
        rewardedAd = null;
    }

    @Override
    public boolean isSuccess() {
        try {
            return rewardedAd != null && rewardedAd.isLoaded();
        } catch (Exception e) {
            return super.isSuccess();
        }
    }

    @Override
    protected void startLoad(Activity activity) {
        // A RewardedAd is shown once, so every load makes a new one.
        rewardedAd = new RewardedAd(activity, adId);
        rewardedAd.loadAd(new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                onLoadSuccess(null);
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                onLoadFailed("admob reward failed", errorCode);
            }
        });
    }

    /**
     * Shows the ad when it has loaded; the reward and the closing are reported to the listener.
     */
    @Override
    public boolean isReady(Activity activity) {
        super.isReady(activity);
        if (rewardedAd == null || !rewardedAd.isLoaded()) {
            return false;
        }
        rewardedAd.show(activity, new RewardedAdCallback() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                reportReward();
            }

            @Override
            public void onRewardedAdClosed() {
                reportClosed();
            }

            @Override
            public void onRewardedAdFailedToShow(int errorCode) {
                reportClosed();
            }
        });
        return true;
    }

    @Override
    public String getFamily() {
        return "admob";
    }

    @Override
    public String getType() {
        return "reward";
    }
}

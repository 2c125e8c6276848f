/*
 * Acts on the result of the no-ads purchase check for a RewardBaseActivity. If the purchase
 * exists, it only logs. Otherwise it builds an UnlockDialog for the reward ad, connects the
 * activity's reward listener, and adds a dismiss hook that calls onContentReady. It also builds an
 * interstitial, stores it as activity.backAd and starts loading it. On the purchased path both
 * activity fields are left untouched.
 */
package com.midavik.emojis.ui;

import android.util.Log;

import ad.mobo.base.BaseUtil;
import ad.mobo.base.loader.AdRequest;
import ad.mobo.base.model.AdGroup;
import com.midavik.emojis.billing.BillingManager;
import ads.config.AdUnitConfig;
import ui.dialog.UnlockDialog;

class AdPurchaseListener implements BillingManager.PurchaseCallback {
    final AdGroup adConfig;
    final String adType;
    final RewardBaseActivity activity;

    AdPurchaseListener(RewardBaseActivity _activity, String _adType, AdGroup _adConfig) {
        activity = _activity;
        adType = _adType;
        adConfig = _adConfig;
    }

    @Override
    public void onPurchased() {
        Log.d("ad-request", "purchased no ads!");
    }

    @Override
    public void onNotPurchased() {
        // rewardAd is assigned only on this path. EmojiListActivity.selectWallpaper treats a null
        // rewardAd as if the category were unlocked.
        activity.rewardAd = new UnlockDialog(activity, adType, adConfig);

        activity.rewardAd.setUnlockListener(activity.rewardListener);
        activity.rewardAd.setDismissListener(new UnlockDialog.DismissListener() {

            @Override
            public void onDismiss() {
                // Closing the unlock dialog counts as leaving the ad page, and that count decides
                // whether an exit ad is shown.
                activity.onContentReady();
            }
        });

        AdRequest backAdRequest = new AdRequest();
        backAdRequest.asInterstitial();
        backAdRequest.setSource(BaseUtil.buildAdResult(AdUnitConfig.interstitial.getAdUnitId(), 1,
                BaseUtil.buildAdSourceList(AdUnitConfig.interstitial.getAppKey(), AdUnitConfig.interstitial.getPlacementId(), "", "", "")));
        backAdRequest.setCallback(new AdRequest.NoEarnListener() {

            @Override
            public void onClose() {
                // The interstitial is reloaded after each close, so a later exit ad has a fresh
                // one ready.
                activity.backAd.startLoad(activity);
            }

            @Override
            public void onFailed() {
            }
            
            @Override
            public void onClick() {
            }

            @Override
            public void onSuccess() {
            }
        });
        activity.backAd = backAdRequest;
        activity.backAd.startLoad(activity);

        Log.d("ad-request", "not purchased");
    }
}

/*
 * Decides whether to load and show an interstitial ad from a purchase check and a per-key show
 * counter. checkPurchase queries billing. PurchaseCallback then either marks the manager purchased
 * and drops the ad request, or builds the request on first need and starts loading it. canShowAd
 * shows the loaded ad only when ShowTimesGate allows it, and each call feeds the outcome back into
 * AdShowLimiter's counter.
 */
package app.ads;

import ad.mobo.base.BaseUtil;
import ad.mobo.base.loader.AdRequest;
import ad.mobo.base.model.AdGroup;

import android.app.Activity;

import com.zenlanor.billing.BillingHelper;

/**
 * Remove ads manager
 * */

public class RemoveAdsManager {
    /**
     * Set by the purchase callback, which may run on another thread; once it is true,
     * checkPurchase does nothing.
     */
    private volatile boolean purchased = false;

    private Activity activity;

    private AdRequest.NoEarnListener listener;
    private String placementId, appKey, appSecret;

    private AdRequest adController;

    private FrequencyGate frequencyGate;

    public RemoveAdsManager(Activity activity, String placementId, String appKey, String appSecret, String frequencyGateKey){
        this.activity = activity;
        this.placementId = placementId;
        this.appKey = appKey;
        this.appSecret = appSecret;

        // recordShown and canShowAd cast this field to ShowTimesGate, so it must stay that type.
        frequencyGate = new ShowTimesGate(frequencyGateKey);
        // The gate reads AdShowLimiter's table, which exists only after init (a no-op once done).
        AdShowLimiter.getInstance().init(activity);
    }

    public void checkPurchase(){
        if (purchased){
            return;
        }
        // A new billing helper is created on each call, and the answer arrives through
        // PurchaseCallback.
        BillingHelper billingHelper = new BillingHelper(
                activity,
                "BASE64_PUBLIC_KEY_PLACEHOLDER"
        );
        billingHelper.queryPurchase("xs_launcher_no_ads", new PurchaseCallback(this));
    }


    /**
     * Purchase callback implementaion for billing helper
     * */
    public static class PurchaseCallback implements BillingHelper.Purchase{
        private RemoveAdsManager wr;
        public PurchaseCallback(RemoveAdsManager owner){
            wr = owner;
        }

        @Override
        public void onPurchased() {
            if (wr == null)
                return;

            wr.purchased = true;
            if (wr.adController != null){
                wr.adController = null;
            }
        }

        @Override
        public void onNotPurchased() {
            if (wr == null) return;

            if (wr.adController == null){
                AdGroup adGroup = BaseUtil.buildAdResult(wr.placementId,
                        1,
                        BaseUtil.buildAdSourceListFromIds(wr.appKey, wr.appSecret, "", ""));

                AdRequest adRequest = new AdRequest();
                adRequest.asInterstitial();
                adRequest.setSource(adGroup);
                adRequest.setCallback(wr.listener);
                adRequest.asInterstitial();
                wr.adController = adRequest;

            }
            wr.adController.startLoad(wr.activity);
        }
    }

    public static class ShowTimesGate implements FrequencyGate{
        private String key;

        public ShowTimesGate(String key){
            this.key = key;
        }

        /**
         * Advances the count when the ad was shown, or when the limiter would have refused anyway.
         * With interval 4 and nothing stored yet, the stored values go 1, 2, 3, 4, and shouldShow
         * holds only at 4 (4 % 4 == 0); a shown round then stores 0 + 1 = 1. If the gate allowed a
         * show but the show failed, the count stays at 4, so the next round is eligible again.
         */
        public void markShown(boolean shown){
            if (shown || !AdShowLimiter.getInstance().shouldShow(key)) {
                AdShowLimiter.getInstance().recordShow(key);
            }
        }

        public boolean canShow() {
            return AdShowLimiter.getInstance().shouldShow(key);
        }
    }

    public interface FrequencyGate{

    }

    public void setListener(AdRequest.NoEarnListener  listener){
        this.listener = listener;
    }

    public void recordShown(boolean shown){
        if (frequencyGate == null)
            return;

        ((ShowTimesGate)frequencyGate).markShown(shown);
    }

    /**
     * Marks the current ad request, if one was built, as an interstitial.
     */
    public void asInterstitial(){
        if (adController != null){
            adController.asInterstitial();
        }
    }

    /**
     * Returns false when there is no request, when the gate refuses, or when show fails. A
     * successful show calls recordShown(true), and every other path calls recordShown(false).
     */
    public boolean canShowAd(){
        if (adController != null){
            if ((frequencyGate == null || ((ShowTimesGate)frequencyGate).canShow())
                    && adController.show(activity)) {
                recordShown(true);
                return true;
            }
        }

        recordShown(false);
        return false;
    }

}

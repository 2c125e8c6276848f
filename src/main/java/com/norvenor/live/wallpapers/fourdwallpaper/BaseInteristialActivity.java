package com.norvenor.live.wallpapers.fourdwallpaper;

import android.os.Bundle;

import ad.mobo.base.loader.AdLoader;
import ad.mobo.base.model.AdGroup;
import com.norvenor.live.wallpapers.ads.AdSlot;
import com.norvenor.live.wallpapers.billing.BillingHelper;

/**
 * Subclasses supply the ad group, the placement and the return-ads switch. interstitialAd stays
 * null until the purchase check reports success, so a back press before then shows no ad.
 */
public abstract class BaseInteristialActivity extends BaseActivity {

  protected boolean backPressed;
  private AdSlot interstitialAd;

  @Override public void onBackPressed() {
    if (interstitialAd != null) {
      interstitialAd.showAlternate(this);
    }
    // Set before super.onBackPressed() so subclasses can tell a back exit apart from other ways of
    // finishing.
    backPressed = true;
    super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    new BillingHelper(
        BaseInteristialActivity.this,
        "YOUR_BASE64_ENCODED_PUBLIC_KEY").checkPurchase(
        "xs_launcher_no_ads",
        new BillingHelper.PurchaseListener() {
          @Override
          public void onSuccess() {
            // Created only inside onSuccess; a failed check leaves the slot null for the life of
            // the activity.
            interstitialAd = AdSlot.obtainWithKey(getAdConfig(),
                getAdPlacement(), shouldShowReturnAds());
            // The listener passes itself to the reload on close, so a new ad is requested after
            // each one is dismissed.
            interstitialAd.load(BaseInteristialActivity.this, new AdLoader.AdStateListener() {
              @Override public void onClose() {
                // Load the next ad once the current one is closed.
                interstitialAd.load(BaseInteristialActivity.this, this);
              }

              @Override public void onLoaded() {
              }

              @Override public void onShown() {
              }

              @Override public void onFailed() {
              }
            });
          }

          @Override
          public void onFailed() {
          }
        });
  }

  protected abstract boolean shouldShowReturnAds();

  protected abstract String getAdPlacement();

  protected abstract AdGroup getAdConfig();

}

package com.norvenor.live.wallpapers.fourdwallpaper;

import android.os.Bundle;

import ad.mobo.base.loader.AdRequest;
import ad.mobo.base.model.AdGroup;
import com.norvenor.live.wallpapers.ads.AdSlot;
import com.norvenor.live.wallpapers.billing.BillingHelper;

/**
 * Subclasses supply the ad group, the placement and the return-ads switch. interstitialAd stays
 * null until the purchase check reports no-ads as not purchased, so a back press before then (or
 * after a no-ads purchase) shows no ad.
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
          public void onNotPurchased() {
            // Created only when no-ads is not purchased; otherwise the slot stays null for the
            // life of the activity.
            interstitialAd = AdSlot.obtainWithKey(getAdConfig(),
                getAdPlacement(), shouldShowReturnAds());
            // The listener passes itself to the reload on close, so a new ad is requested after
            // each one is dismissed.
            interstitialAd.load(BaseInteristialActivity.this, new AdRequest.NoEarnListener() {
              @Override public void onClose() {
                // Load the next ad once the current one is closed.
                interstitialAd.load(BaseInteristialActivity.this, this);
              }

              @Override public void onSuccess() {
              }

              @Override public void onClick() {
              }

              @Override public void onFailed() {
              }
            });
          }

          @Override
          public void onPurchased() {
          }
        });
  }

  protected abstract boolean shouldShowReturnAds();

  protected abstract String getAdPlacement();

  protected abstract AdGroup getAdConfig();

}

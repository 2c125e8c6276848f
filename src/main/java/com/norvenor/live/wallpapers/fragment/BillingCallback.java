package com.norvenor.live.wallpapers.fragment;

import com.norvenor.live.wallpapers.billing.BillingHelper;

class BillingCallback implements BillingHelper.PurchaseListener {

    private final WallpaperFragment wallpaperFragment;

    BillingCallback(WallpaperFragment wallpaperFragment) {
        this.wallpaperFragment = wallpaperFragment;
    }

    @Override
    public void onPurchaseSuccess() {
        // A completed purchase sets up the rewarded ad again on the owning fragment; a failed
        // purchase changes nothing.
        wallpaperFragment.setupRewardedAd();
    }

    @Override
    public void onPurchaseFailed() {

    }
}

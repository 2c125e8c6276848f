package com.norvenor.live.wallpapers.fragment;

import com.norvenor.live.wallpapers.billing.BillingHelper;

class BillingCallback implements BillingHelper.PurchaseListener {

    private final WallpaperFragment wallpaperFragment;

    BillingCallback(WallpaperFragment wallpaperFragment) {
        this.wallpaperFragment = wallpaperFragment;
    }

    @Override
    public void onNotPurchased() {
        // Without the no-ads purchase, locked wallpapers are unlocked through the rewarded ad
        // sheet; with it, they open directly.
        wallpaperFragment.setupRewardedAd();
    }

    @Override
    public void onPurchased() {

    }
}

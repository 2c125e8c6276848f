package com.zenlanor.billing;

/**
 * Answer of an ownership check (BillingHelper.checkPurchase / purchase): exactly one of
 * {@link #onPurchased()} (the item is owned) or {@link #onNotPurchased()} (not owned, or
 * Google Play billing could not answer) is called once, on the main thread.
 * <p>
 * Callers name the two outcomes after what they do with them. Unless overridden, onPurchased
 * passes on to onPurchaseRequired, showListWithoutAds, onCancel, onRefresh and onBillingEvent,
 * and onNotPurchased to onPurchaseStarted, loadAds, loadAd, onBillingReady and onSuccess, so a
 * subclass overrides whichever names fit it. All hooks do nothing by default.
 */
public abstract class PurchaseListener {

    /** The item is owned. */
    public void onPurchased() {
        onPurchaseRequired();
        showListWithoutAds();
        onCancel();
        onRefresh();
        onBillingEvent();
    }

    /** The item is not owned, or its ownership could not be checked. */
    public void onNotPurchased() {
        onPurchaseStarted();
        loadAds();
        loadAd();
        onBillingReady();
        onSuccess();
    }

    // Owned: the purchased feature is available.
    public void onPurchaseRequired() {
    }

    // Owned: lists are shown without ads.
    public void showListWithoutAds() {
    }

    // Owned: the upgrade offer is withdrawn.
    public void onCancel() {
    }

    // Owned: screens refresh their purchased state.
    public void onRefresh() {
    }

    // Owned.
    public void onBillingEvent() {
    }

    // Not owned: the upgrade offer is started.
    public void onPurchaseStarted() {
    }

    // Not owned: ads are loaded.
    public void loadAds() {
    }

    // Not owned: an ad is loaded.
    public void loadAd() {
    }

    // Not owned: the ad slot is filled.
    public void onBillingReady() {
    }

    // Not owned: the upgrade offer is shown.
    public void onSuccess() {
    }
}

package com.midavik.emojis.billing;

import android.app.Activity;

import com.norvenor.live.wallpapers.billing.BillingHelper;

import java.util.List;

/**
 * Purchase checks of the emoji screens, answered by the app's BillingHelper: a product counts as
 * purchased only when Play reports it owned and its purchase data verifies against the public key.
 */
public class BillingManager {

    /**
     * Placeholder like the wallpaper screens'; the real Play public key of the app goes here.
     * Nothing verifies against a placeholder, so every product reads as not purchased.
     */
    private static final String PUBLIC_KEY = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    private final Activity activity;
    private final List<String> products;

    public BillingManager(Activity activity, List<String> products) {
        this.activity = activity;
        this.products = products;
    }

    /**
     * Reports once whether productId, one of this manager's products, is owned.
     */
    public void checkPurchase(String productId, PurchaseCallback callback) {
        if (!products.contains(productId)) {
            callback.onNotPurchased();
            return;
        }
        new BillingHelper(activity, PUBLIC_KEY).checkPurchase(productId, callback);
    }

    /**
     * onPurchased / onNotPurchased, as for BillingHelper.
     */
    public interface PurchaseCallback extends BillingHelper.PurchaseListener {
    }
}

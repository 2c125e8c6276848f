package com.zenlanor.billing;

import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;

/**
 * One owned in-app item: a purchase that Google Play reported as purchased and whose signature
 * was verified against the app's public key. Only BillingHelper creates these.
 */
public class Purchase {
    private final String sku;
    private final com.android.billingclient.api.Purchase purchase;
    private final BillingClient client;

    Purchase(String sku, com.android.billingclient.api.Purchase purchase, BillingClient client) {
        this.sku = sku;
        this.purchase = purchase;
        this.client = client;
    }

    public String getSku() {
        return sku;
    }

    public String getOrderId() {
        return purchase.getOrderId();
    }

    public String getToken() {
        return purchase.getPurchaseToken();
    }

    public long getPurchaseTime() {
        return purchase.getPurchaseTime();
    }

    public String getDeveloperPayload() {
        return purchase.getDeveloperPayload();
    }

    /**
     * Acknowledges the purchase with Google Play, which otherwise refunds it after three days.
     * An already acknowledged purchase, or one whose billing connection has been closed, is left
     * as it is.
     */
    public void process() {
        if (purchase.isAcknowledged() || client == null || !client.isReady()) {
            return;
        }
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        client.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult result) {
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    Log.w("BillingHelper", "Acknowledging " + sku + " failed: " + result.getDebugMessage());
                }
            }
        });
    }

    @Override
    public String toString() {
        return "PurchaseInfo(type:inapp):" + purchase.getOriginalJson();
    }
}

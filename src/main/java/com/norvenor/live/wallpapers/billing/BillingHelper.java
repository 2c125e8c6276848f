package com.norvenor.live.wallpapers.billing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

import ad.mobo.base.BaseUtil;

/**
 * Tells whether the user owns an in-app product, through Google Play Billing. A purchase counts
 * only when Play reports it as purchased and its data verifies against the app's public key
 * (BaseUtil.verifyPurchase); when Play billing is unavailable, the query fails or nothing
 * verifies, the product is reported as not purchased. Listeners are called on the main thread.
 */
public class BillingHelper {

    private static final String TAG = "BillingHelper";

    private final Context context;
    private final String base64PublicKey;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BillingClient billingClient;

    /**
     * When true, a query finishing later reports nothing. The screens use one helper per check and
     * leave it false.
     */
    boolean disposed = false;

    public BillingHelper(Context context, String base64PublicKey) {
        this.context = context.getApplicationContext();
        this.base64PublicKey = base64PublicKey;
    }

    /**
     * The answer to a purchase check.
     */
    public interface PurchaseListener {
        void onPurchased();

        void onNotPurchased();
    }

    /**
     * Reports whether sku is owned, once, to listener.
     */
    public void checkPurchase(String sku, final PurchaseListener listener) {
        queryOwnership(new PurchaseCheck(sku, new OwnershipCallback() {
            @Override
            public void onOwned() {
                listener.onPurchased();
            }

            @Override
            public void onNotOwned() {
                listener.onNotPurchased();
            }
        }));
    }

    /**
     * The wallpaper page's name for the same check: reports once whether sku is owned.
     */
    public void addProduct(String sku, PurchaseListener listener) {
        checkPurchase(sku, listener);
    }

    private void queryOwnership(final PurchaseCheck check) {
        billingClient = BillingClient.newBuilder(context)
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(com.android.billingclient.api.BillingResult result,
                            List<com.android.billingclient.api.Purchase> purchases) {
                        // No purchase flow is started here, so there is nothing to act on.
                    }
                })
                .enablePendingPurchases()
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(com.android.billingclient.api.BillingResult result) {
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    Log.d(TAG, "billing unavailable: " + result.getResponseCode());
                    finishAsync();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!disposed) {
                                check.callback.onNotOwned();
                            }
                        }
                    });
                    return;
                }
                new Thread(new QueryInventoryRunnable(BillingHelper.this, false, null, null,
                        new InventoryListener(check), handler), "BillingHelper").start();
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d(TAG, "billing service disconnected");
            }
        });
    }

    /**
     * Reads the owned in-app products from Play; blocks, so it runs on a worker thread. The sku
     * lists are not needed for that: Play returns every owned in-app product.
     */
    Inventory getInventory(boolean querySkuDetails, List moreSkus, List moreItemSkus)
            throws BillingException {
        BillingClient client = billingClient;
        if (client == null || !client.isReady()) {
            throw new BillingException(-1, "Billing client not ready.");
        }
        com.android.billingclient.api.Purchase.PurchasesResult result =
                client.queryPurchases(BillingClient.SkuType.INAPP);
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            throw new BillingException(result.getResponseCode(),
                    "Error refreshing inventory (querying owned items).");
        }
        Inventory inventory = new Inventory();
        List<com.android.billingclient.api.Purchase> purchases = result.getPurchasesList();
        if (purchases == null) {
            return inventory;
        }
        for (com.android.billingclient.api.Purchase purchase : purchases) {
            if (purchase.getPurchaseState() != com.android.billingclient.api.Purchase.PurchaseState.PURCHASED) {
                continue;
            }
            if (!verify(purchase.getOriginalJson(), purchase.getSignature())) {
                Log.w(TAG, "purchase signature does not verify: " + purchase.getSkus());
                continue;
            }
            for (String sku : purchase.getSkus()) {
                inventory.purchaseMap.put(sku, new Purchase(sku, purchase.getOriginalJson(),
                        purchase.getSignature()));
            }
        }
        return inventory;
    }

    private boolean verify(String signedData, String signature) {
        try {
            return BaseUtil.verifyPurchase(base64PublicKey, signedData, signature);
        } catch (RuntimeException e) {
            // A key that is not a valid RSA public key verifies nothing.
            Log.w(TAG, "public key unusable: " + e);
            return false;
        }
    }

    /**
     * Ends the billing connection once the query has run.
     */
    void finishAsync() {
        BillingClient client = billingClient;
        if (client != null) {
            client.endConnection();
        }
    }

    /**
     * Owned or not, the answer QueryInventoryRunnable gives.
     */
    interface OwnershipCallback {
        void onOwned();

        void onNotOwned();
    }

    /**
     * One question: is sku owned?
     */
    static class PurchaseCheck {
        final String sku;
        final OwnershipCallback callback;

        PurchaseCheck(String sku, OwnershipCallback callback) {
            this.sku = sku;
            this.callback = callback;
        }
    }

    /**
     * Carries the question to QueryInventoryRunnable, which answers it from the inventory.
     */
    static class InventoryListener {
        final PurchaseCheck outer;

        InventoryListener(PurchaseCheck outer) {
            this.outer = outer;
        }
    }
}

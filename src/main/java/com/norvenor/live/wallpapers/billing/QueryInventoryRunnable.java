/*
 * A background task that loads the billing inventory through BillingHelper. It then reports on the
 * Handler's thread whether the listener's sku is owned. If the query throws BillingException,
 * inventory stays null, and the callback treats that as not owned.
 */
package com.norvenor.live.wallpapers.billing;

import android.os.Handler;

import java.util.List;

class QueryInventoryRunnable implements Runnable {
    final BillingHelper helper;
    final boolean querySkuDetails;
    final List moreSkus;
    final List moreItemSkus;
    final BillingHelper.InventoryListener listener;
    final Handler handler;

    QueryInventoryRunnable(BillingHelper outer, boolean querySkuDetails, List moreSkus, List moreItemSkus, BillingHelper.InventoryListener listener, Handler handler) {
        this.helper = outer;
        this.querySkuDetails = querySkuDetails;
        this.moreSkus = moreSkus;
        this.moreItemSkus = moreItemSkus;
        this.listener = listener;
        this.handler = handler;
    }

    @Override
    public void run() {
        Inventory inventory = null;
        // This default success result is replaced by the exception's result if the query fails.
        BillingResult result = new BillingResult(0, "Inventory refresh successful.");
        try {
            inventory = helper.getInventory(querySkuDetails, moreSkus, moreItemSkus);
        } catch (BillingException ex) {
            result = ex.result;
        }

        // Runs on both the success path and the BillingException path, so the helper's async
        // operation is closed before any report.
        helper.finishAsync();

        // Nothing is posted once the helper is disposed or if no listener was given.
        if (!helper.disposed && listener != null) {
            final BillingResult finalResult = result;
            final Inventory finalInventory = inventory;
            // Posting moves the callback off this worker thread and onto the handler's thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Report whether the listener's sku is owned in the fetched inventory
                    BillingHelper.InventoryListener inventoryListener = listener;
                    if (finalInventory != null) {
                        final String sku = inventoryListener.outer.sku;
                        // For example, if purchaseMap has an entry under the listener's sku,
                        // onOwned fires; if the key is absent, onNotOwned fires.
                        Purchase hasPurchase = finalInventory.purchaseMap.get(sku);
                        if (hasPurchase == null) {
                            inventoryListener.outer.callback.onNotOwned();
                        } else {
                            inventoryListener.outer.callback.onOwned();
                        }
                    } else {
                        inventoryListener.outer.callback.onNotOwned();
                    }

                }
            });
        }
    }
}

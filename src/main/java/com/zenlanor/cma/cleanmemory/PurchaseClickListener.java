package com.zenlanor.cma.cleanmemory;

import com.zenlanor.billing.BillingHelper;

/**
 * A tap on the memory tile cleans once the purchase state is known, with or without the no-ads
 * purchase.
 */
class PurchaseClickListener extends BillingHelper.PurchaseListener {
    final CleanMemoryLayer layer;

    PurchaseClickListener(CleanMemoryLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onPurchased() {
        layer.startClean(true);
    }

    @Override
    public void onNotPurchased() {
        layer.startClean(true);
    }
}

package com.zenlanor.cma.cleanmemory;

import android.content.Intent;

import com.zenlanor.billing.BillingHelper;
import com.zenlanor.cma.clauncher.memoryclean.MemoryCleanAdActivity;

/**
 * After a clean, users without the no-ads purchase get the clean screen with its ad panel.
 */
class CleanAnimationListener extends BillingHelper.PurchaseListener {
    final CleanMemoryLayer layer;

    CleanAnimationListener(CleanMemoryLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onNotPurchased() {
        Intent intent = new Intent(layer.context, MemoryCleanAdActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        layer.context.startActivity(intent);
    }
}

/*
 * Forwards the billing helper's purchase event to BrowserActivity.onPurchased for the activity
 * given at construction.
 */
package com.zenlanor.cma.browser;

import com.zenlanor.billing.BillingHelper;

class BillingCallback extends BillingHelper.PurchaseListener {
    final BrowserActivity activity;

    BillingCallback(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBillingEvent() {
        BrowserActivity.onPurchased(activity);
    }
}

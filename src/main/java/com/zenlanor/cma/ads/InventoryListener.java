/*
 * Billing callback tied to one InAppActivity, writing into its package-private priceText and
 * noAdsButton views.
 */
package com.zenlanor.cma.ads;

import com.zenlanor.billing.BillingHelper;
import com.zenlanor.billing.IabResult;
import com.zenlanor.billing.Inventory;
import com.zenlanor.billing.ProductDetails;
import com.zenlanor.cma.clauncher.R;

/**
 * Refreshes the buy buttons of the current activity when the billing
 * helper is ready.
 */
class InventoryListener extends BillingHelper.InventoryCallback {
	final InAppActivity activity;
	
	InventoryListener(InAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onInventoryLoaded(IabResult result, Inventory inv) {
		// Only the product lookup decides the update; when the inventory lacks the product, the
		// price text is left as it was.
		ProductDetails detail = inv.getSkuDetails("xs_launcher_no_ads");
		if (detail != null) {
			activity.priceText.setText(detail.getPrice() + " ");
		}
	}

	@Override
	public void resetButtonText() {
		// Appending an empty string just turns the resource text into a String.
		activity.noAdsButton.setText(activity.getString(R.string.action_price) + "");
	}
}

/*
 * Runs an inventory query on whatever thread executes it and reports the outcome through the given
 * handler. run() keeps a success result unless queryInventory throws an IabException, which
 * replaces it with the exception's result and leaves the inventory null. It then calls
 * flagEndAsync on both paths. Unless the helper is disposed or no listener was given, it posts
 * onSkuCheckFinished with the success flag and the inventory.
 */
package com.zenlanor.billing;

import android.os.Handler;

import java.util.List;

class QueryInventoryRunnable implements Runnable {
    final List moreItemSkus;
    final List moreSubsSkus;
    final BillingHelper.OnSkuCheckListener listener;
    final boolean querySkuDetails;
    final Handler handler;
    final BillingHelper helper;

    QueryInventoryRunnable(BillingHelper helper, boolean querySkuDetails, List moreItemSkus,
							List moreSubsSkus, BillingHelper.OnSkuCheckListener listener, Handler handler) {
		this.helper = helper;
		this.querySkuDetails = querySkuDetails;
		this.moreItemSkus = moreItemSkus;
		this.moreSubsSkus = moreSubsSkus;
		this.listener = listener;
		this.handler = handler;
	}
    
	@Override
	public void run() {
		IabResult result = new IabResult(0, "Inventory refresh successful.");
		Inventory inv = null;
		try {
			inv = helper.queryInventory(querySkuDetails, moreItemSkus, this.moreSubsSkus);
		}
		catch (IabException ex) {
			result = ex.result;
		}

		helper.flagEndAsync();

		if (!helper.disposed && listener != null) {
			final IabResult finalResult = result;
			final Inventory finalInv = inv;
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onSkuCheckFinished(finalResult.isSuccess(), finalInv);
				}
			});
		}
	}
}

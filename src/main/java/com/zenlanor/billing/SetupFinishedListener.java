/*
 * Carries in-app billing setup on into a first inventory query. A failed setup result is reported
 * to the listener at once. Otherwise setup is marked done, the helper's async slot is claimed and
 * the inventory is queried on a new thread. The outcome is posted through a Handler made here, so
 * the listener is called on the thread that ran onIabSetupFinished. It gets
 * onQueryInventoryFinished only for a successful result with an inventory, and
 * onQueryInventoryFailed otherwise.
 */
package com.zenlanor.billing;

import android.os.Handler;
import android.util.Log;

import java.util.List;

class SetupFinishedListener implements BillingHelper.OnIabSetupFinishedListener {
    final BillingHelper helper;
    final boolean querySkuDetails;
    final BillingHelper.QueryInventoryFinishedListener listener;
    final List moreItemSkus;
    final List moreSubsSkus;

    SetupFinishedListener(BillingHelper helper, boolean querySkuDetails, List moreItemSkus,
    						List moreSubsSkus, BillingHelper.QueryInventoryFinishedListener listener) {
    	this.helper = helper;
		this.querySkuDetails = querySkuDetails;
		this.moreItemSkus = moreItemSkus;
		this.moreSubsSkus = moreSubsSkus;
		this.listener = listener;
    }

    @Override
    public void onIabSetupFinished(IabResult result) {
    	if (helper.debugLogEnabled) Log.d(helper.logTag, "Setup finished.");

    	final Handler handler;

		if (!result.isSuccess()) {
			// oh noes, there was a problem.
			listener.onQueryInventoryFailed();
			return;
		}

		helper.logDebug("Success setting up in-app billing: " + result);

		// Created before the worker starts, so it binds to the calling thread's Looper; the
		// no-argument constructor needs that thread to have one.
		handler = new Handler();

		helper.markSetupDone();

		// Going to query the inventory
		helper.checkSetupDone("queryInventory");
		try {
			helper.flagStartAsync("refresh inventory");
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					IabResult result = new IabResult(0, "Inventory refresh successful.");
					Inventory inv = null;
					try {
						inv = helper.queryInventory(querySkuDetails, moreItemSkus, moreSubsSkus);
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
								if (finalResult.isSuccess() && finalInv != null) {
									listener.onQueryInventoryFinished(finalResult, finalInv);
								} else {
									listener.onQueryInventoryFailed();
								}
							}
						});
					}
				}
			});
			t.start();
		}
		catch (BillingHelper.IabAsyncInProgressException ex) {
			listener.onQueryInventoryFailed();
		}
    }
}

/*
 * When a purchase succeeds, opens the in-app screen with a no-ads marker and tracks an analytics
 * event. Cancelling does nothing.
 */
package com.zenlanor.cma.clauncher.menu;

import android.content.Intent;

import com.zenlanor.billing.BillingHelper;
import com.zenlanor.cma.ads.InAppActivity;
import com.zenlanor.elegant.analytics.FirebaseTracker;
import com.zenlanor.elegant.util.AppUtils;

class NoAdsPurchaseCallback extends BillingHelper.PurchaseListener {
	final ControlCenterMenu menu;

	NoAdsPurchaseCallback(ControlCenterMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onSuccess() {
		// go to no ads show dialog
		Intent intent = new Intent();
		intent.setClass(menu.context, InAppActivity.class);
		// The value 1001 is passed under the inapp_buy key, and the activity reads it from there.
		intent.putExtra("inapp_buy", 1001);
		AppUtils.startIntentSafely(menu.context, intent);

		FirebaseTracker.getInstance().track(
				"laun_up_slide_inner_no_ads_show");
	}

	@Override
	public void onCancel() {
	}
}

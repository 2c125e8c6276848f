/*
 * After a successful purchase, this listener lets the control center reappear if the menu decides
 * it should.
 */
package com.zenlanor.cma.clauncher.menu;

import com.zenlanor.billing.BillingHelper;

class NoAdsDismissCallback extends BillingHelper.PurchaseListener {
	final ControlCenterMenu menu;

	NoAdsDismissCallback(ControlCenterMenu menu) {

		this.menu = menu;
	}

	@Override
	public void onSuccess() {
		menu.showControlCenterAgainIfNecessary();
	}
}

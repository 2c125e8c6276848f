/*
 * Purchase listener for the control center. A cancelled purchase hides the menu's upgrade layout,
 * and a successful one does nothing here.
 */
package com.zenlanor.cma.clauncher.menu;

import android.view.View;

import com.zenlanor.billing.BillingHelper;

class HideViewCallback extends BillingHelper.PurchaseListener {
    final ControlCenterMenu menu;

    HideViewCallback(ControlCenterMenu menu) {

        this.menu = menu;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onCancel() {
        menu.upgradeLayout.setVisibility(View.GONE);
    }
}

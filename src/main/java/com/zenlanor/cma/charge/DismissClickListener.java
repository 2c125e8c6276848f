/*
 * Handles the charge dialog's ok view. It turns the charge-master switch off, dismisses the dialog
 * and, when the dialog has a host, finishes the host's activity.
 */
package com.zenlanor.cma.charge;

import android.view.View;

import com.zenlanor.cma.browser.TrendingManager;

class DismissClickListener implements View.OnClickListener {

    final ChargeDialog dialog;

    DismissClickListener(ChargeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        TrendingManager.getInstance().setChargeMasterSwitch(false);
        dialog.dismiss();
        ChargeDialog.DialogHost host = dialog.host;
        if (host != null) {
            host.getActivity().finish();
        }
    }
}

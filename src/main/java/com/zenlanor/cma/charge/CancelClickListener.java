/*
 * Closes the charge dialog it was built with, without changing the charge-master switch.
 */
package com.zenlanor.cma.charge;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final ChargeDialog dialog;

    CancelClickListener(ChargeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

/*
 * Click handler that only dismisses the DeviceAdminDialog it was built with.
 */
package com.zenlanor.cma;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final DeviceAdminDialog dialog;

    DismissClickListener(DeviceAdminDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

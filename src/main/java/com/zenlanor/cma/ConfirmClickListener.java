/*
 * Click handler for a DeviceAdminDialog button: asks LockerConnector to unlock the screen, flushes
 * pending analytics events, then dismisses the dialog.
 */
package com.zenlanor.cma;

import android.view.View;

import com.zenlanor.elegant.analytics.EventLogger;

class ConfirmClickListener implements View.OnClickListener {
    final DeviceAdminDialog dialog;

    ConfirmClickListener(DeviceAdminDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        LockerConnector.getInstance(dialog.getContext().getApplicationContext()).unlockScreen();
        EventLogger.flush();
        dialog.dismiss();
    }
}

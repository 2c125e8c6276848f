/*
 * Click handler that closes the launcher's alert dialog, dismissing it only while it is showing so
 * repeated clicks do nothing.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final Launcher launcher;

    DismissDialogClickListener(Launcher launcher){
        this.launcher = launcher;
    }

    @Override
    public void onClick(View v) {
        if (launcher.alertDialog.isShowing()) {
            launcher.alertDialog.dismiss();
        }
    }
}

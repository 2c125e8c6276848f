package com.zenlanor.cma.clauncher.screenmanager;

import android.content.DialogInterface;

/**
 * Keeps the screen: closes the remove confirmation only.
 */
class CancelRemoveListener implements DialogInterface.OnClickListener {

    final ScreenManagerWorkspace workspace;

    CancelRemoveListener(ScreenManagerWorkspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

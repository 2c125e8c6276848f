package com.zenlanor.cma.clauncher.screenmanager;

import android.content.DialogInterface;
import android.view.View;

/**
 * Confirms removing a screen that still holds items.
 */
class ConfirmRemoveListener implements DialogInterface.OnClickListener {

    final ScreenManagerWorkspace workspace;
    final View item;

    ConfirmRemoveListener(ScreenManagerWorkspace workspace, View item) {
        this.workspace = workspace;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        workspace.removeItem(item);
    }
}

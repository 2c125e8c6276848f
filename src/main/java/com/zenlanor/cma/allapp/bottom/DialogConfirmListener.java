/*
 * Cancel-button handler for the options dialog that closes it; the constructor takes the menu but
 * keeps no reference.
 */
package com.zenlanor.cma.allapp.bottom;

import android.content.DialogInterface;

import com.zenlanor.cma.clauncher.LauncherApplication;

class DialogConfirmListener implements DialogInterface.OnClickListener {

    DialogConfirmListener(AllAppBottomMenu allAppBottomMenu) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        LauncherApplication.getInstance();
    }
}

/*
 * Closes the dialog on any button; the folder given to the constructor is not stored.
 */
package com.zenlanor.cma.clauncher;

import android.content.DialogInterface;

/**
 * Dismisses the dialog on click.
 */
class DismissClickListener implements DialogInterface.OnClickListener {
    DismissClickListener(FolderExtend folderExtend) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

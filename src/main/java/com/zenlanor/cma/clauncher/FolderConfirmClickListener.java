/*
 * Dialog button handler that clears the folder's recommendation state, switches off app
 * recommendations in the folder's cache, then closes the dialog.
 */
package com.zenlanor.cma.clauncher;

import android.content.DialogInterface;

class FolderConfirmClickListener implements DialogInterface.OnClickListener {
    final FolderExtend folder;

    FolderConfirmClickListener(FolderExtend folderExtend) {
        folder = folderExtend;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        folder.resetRecommendState();
        folder.recommendCache.setFolderAppsRecommend(false);

        dialog.dismiss();
    }
}

package com.zenlanor.cma.clauncher;

import android.widget.PopupWindow;

/**
 * Only clears the folder's menuPopup reference when the popup is dismissed.
 */
class FolderDismissListener implements PopupWindow.OnDismissListener {
    final FolderExtend folder;

    FolderDismissListener(FolderExtend folder) {
        this.folder = folder;
    }

    @Override
    public void onDismiss() {
        // When the popup is dismissed, clear the folder menu popup.
        folder.menuPopup = null;
    }

}

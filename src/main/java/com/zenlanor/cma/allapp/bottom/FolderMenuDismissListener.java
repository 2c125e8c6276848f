/*
 * Clears the owning menu's iconDialog when that dialog is dismissed, so the menu no longer holds
 * the closed dialog.
 */
package com.zenlanor.cma.allapp.bottom;

import android.content.DialogInterface;

class FolderMenuDismissListener implements DialogInterface.OnDismissListener {
	final AllAppBottomMenu menu;

	FolderMenuDismissListener(AllAppBottomMenu optionsMenu) {
		this.menu = optionsMenu;
	}

	@Override
	public void onDismiss(final DialogInterface iface) {
		menu.iconDialog = null;
	}
}

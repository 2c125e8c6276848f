/*
 * Clears the owning menu's optionsDialog when that dialog is dismissed, so the menu no longer
 * holds the closed dialog.
 */
package com.zenlanor.cma.allapp.bottom;

import android.content.DialogInterface;

class MenuDismissListener implements DialogInterface.OnDismissListener {
	final AllAppBottomMenu menu;

	MenuDismissListener(AllAppBottomMenu optionsMenu) {
		this.menu = optionsMenu;
	}

	@Override
	public void onDismiss(final DialogInterface iface) {
		menu.optionsDialog = null;
	}
}

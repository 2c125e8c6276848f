/*
 * Handles a pick in the sort-mode dialog: it closes the dialog, maps the picked index to a sort
 * mode, saves that mode in preferences and applies it to the apps view.
 */
package com.zenlanor.cma.allapp.bottom;

import android.content.DialogInterface;

import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.clauncher.LauncherApplication;
import com.zenlanor.cma.clauncher.SortModes;

class MenuItemClickListener implements DialogInterface.OnClickListener {
	final AllAppBottomMenu menu;
	final PreferencesManager handler;

	MenuItemClickListener(AllAppBottomMenu optionsMenu,
			PreferencesManager preferencesManager) {
		this.menu = optionsMenu;
		this.handler = preferencesManager;
	}

	@Override
	public void onClick(final DialogInterface iface, final int n) {

		iface.dismiss();
		switch (n) {
		case 0:
			LauncherApplication.performClickFeedback();
			break;
		case 1:
			LauncherApplication.performClickFeedback();
			break;
		case 2:
			LauncherApplication.performClickFeedback();
			break;
		}

		// The dialog index selects directly into SortModes.sortModes, so the dialog's item order
		// must match that array; picking index 1 takes its second entry.
		String sortMode = SortModes.sortModes[n];

		handler.setAllAppSort(sortMode);
		menu.launcher.appsCustomizeContent.applySortMode(sortMode);
	}

}

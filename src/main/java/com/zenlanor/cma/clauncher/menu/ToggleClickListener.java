/*
 * Toggles silent mode from the control center. If the manager lacks access, it requests access
 * instead, so the user must click again after granting it.
 */
package com.zenlanor.cma.clauncher.menu;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
	final ControlCenterMenu menu;

	ToggleClickListener(ControlCenterMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
		if (menu.backgroundManager.hasAccess()) {
			menu.backgroundManager.setSilent(!menu.backgroundManager
					.isSilent());
		} else {
			menu.backgroundManager.requestAccess();
		}
	}
}

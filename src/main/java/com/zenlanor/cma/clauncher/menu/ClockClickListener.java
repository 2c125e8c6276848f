/*
 * Starts the clock shortcut from the control center and closes the menu. If no clock app is found,
 * a toast is shown instead.
 */
package com.zenlanor.cma.clauncher.menu;

import android.view.View;
import android.widget.Toast;

class ClockClickListener implements View.OnClickListener {
	final ControlCenterMenu menu;

	ClockClickListener(ControlCenterMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
		if (menu.startClockShortcut()) {
			menu.hide(false, -1);
		} else {
			Toast.makeText(menu.context, "can't find the clock",
					Toast.LENGTH_SHORT).show();
		}
	}
}

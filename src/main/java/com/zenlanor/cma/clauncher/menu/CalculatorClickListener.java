/*
 * Starts the calculator shortcut from the control center and closes the menu. If no calculator is
 * found, it shows a toast and leaves the menu open.
 */
package com.zenlanor.cma.clauncher.menu;

import android.view.View;
import android.widget.Toast;

class CalculatorClickListener implements View.OnClickListener {
	final ControlCenterMenu menu;

	CalculatorClickListener(ControlCenterMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
		if (menu.startCalculatorShortcut()) {
			menu.hide(false, -1);
		} else {
			Toast.makeText(menu.context, "can't find the calculator",
					Toast.LENGTH_SHORT).show();
		}
	}
}

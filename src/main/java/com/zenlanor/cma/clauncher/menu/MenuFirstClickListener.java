/*
 * Click listener that asks the control center menu to hide according to its hide policy.
 */
package com.zenlanor.cma.clauncher.menu;

import android.view.View;

class MenuFirstClickListener implements View.OnClickListener {
	final ControlCenterMenu menu;

	MenuFirstClickListener(ControlCenterMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
		menu.hideWithPolicy();
		menu.hideWithPolicy();
	}
}

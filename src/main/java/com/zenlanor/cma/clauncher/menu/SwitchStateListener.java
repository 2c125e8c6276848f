/*
 * Keeps the control center's toggle image in step with ring mode changes reported by
 * RingModeManager.
 */
package com.zenlanor.cma.clauncher.menu;

import com.zenlanor.cma.clauncher.ringmode.RingModeManager;

class SwitchStateListener implements RingModeManager.RingModeListener {
	final ControlCenterMenu menu;

	SwitchStateListener(ControlCenterMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onStateChanged(boolean state) {
		menu.setToggleImageState(state);
	}
}

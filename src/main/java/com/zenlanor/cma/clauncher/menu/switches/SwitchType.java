/*
 * Identifies which setting a switch tile controls; each switch constructor receives one value.
 */
package com.zenlanor.cma.clauncher.menu.switches;

public enum SwitchType {
	WIFI, MOBILE_NETWORK, SOUND, BLUETOOTH, GPS, FLIGHT_MODE, VIBRATE,
	BRIGHT, SYNC_ACCOUNT, SLEEP, ROTATION, FLASH, EFFECT, THEME, WALLPAPER,
	SCREEN, FEEDBACK, SYSTEM_SETTINGS, LAUNCHER_SETTINGS
}

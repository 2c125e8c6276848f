/*
 * Style value each switch tile receives at construction: quick or common setting.
 */
package com.zenlanor.cma.clauncher.menu.switches;

public enum SwitchStyle {
	QUICK_SETTING, COMMON_SETTING
}

/*
 * Carries the layout that IndexScrollBar reaches through a cast on touch.
 */
package com.zenlanor.cma.clauncher.allapplist;

class AppListIndexListener implements IndexScrollBar.IndexScrollListener {
	final AppListLayout layout;

	AppListIndexListener(AppListLayout layout) {
		this.layout = layout;
	}
}

/*
 * Holds an empty shortcut list sized for 200 AppInfo entries and an empty AppGroup list sized for
 * 10.
 */
package com.zenlanor.cma.allapp.bottom;

import java.util.ArrayList;

public class AppListStore { // 数据仓库

	ArrayList<com.zenlanor.cma.clauncher.AppInfo> shortcuts;
	ArrayList<AppGroup> apps;

	public AppListStore() {
		shortcuts = new ArrayList<com.zenlanor.cma.clauncher.AppInfo>(200);
		apps = new ArrayList<AppGroup>(10);
	}

}

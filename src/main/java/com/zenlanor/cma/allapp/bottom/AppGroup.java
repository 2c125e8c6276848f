/*
 * Groups AppInfo items under a title and sort key; items starts with room for 200, and order is
 * the value ComparatorByOrder sorts by.
 */
package com.zenlanor.cma.allapp.bottom;

import java.util.ArrayList;

public class AppGroup {

	public ArrayList<com.zenlanor.cma.clauncher.AppInfo> items = new ArrayList<com.zenlanor.cma.clauncher.AppInfo>(
			200);

	public String sortKey;

	public String title;

	long lastUpdated;

	int order;

	boolean selected;

	public AppGroup() {
		lastUpdated = -1;
		selected = false;
	}

}

/*
 * Pairs an app's info with the section key that groups it.
 */
package com.zenlanor.cma.clauncher.allapplist;

import com.zenlanor.cma.clauncher.AppInfo;

public class SortedApp {
	public AppInfo info;
	public String sectionKey;
}

/*
 * Pairs a list of AppGroup folders with a list of AppInfo apps, keeping the references it is
 * given.
 */
package com.zenlanor.cma.allapp.bottom;

import java.util.ArrayList;

public class AppDataBundle { // 数据集合

	ArrayList<AppGroup> folders;

	ArrayList<com.zenlanor.cma.clauncher.AppInfo> apps; // 程序集

	public AppDataBundle(ArrayList<AppGroup> folders,
			ArrayList<com.zenlanor.cma.clauncher.AppInfo> apps) {
		this.folders = folders;
		this.apps = apps;
	}
}

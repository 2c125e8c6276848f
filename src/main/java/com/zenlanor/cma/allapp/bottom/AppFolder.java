/*
 * Holds one named folder's package lists: addPackage appends to packageNames and records the name
 * in componentMap, while callers fill extraPackages directly.
 */
package com.zenlanor.cma.allapp.bottom;

import java.util.ArrayList;
import java.util.HashMap;

public class AppFolder {

	Object lock;
	public HashMap<String, Object> componentMap;

	ArrayList<String> packageNames;

	public ArrayList<String> extraPackages;

	public String id;
	public String title;

	public AppFolder(String id, String title) {
		lock = new Object();
		componentMap = new HashMap<String, Object>();
		packageNames = new ArrayList<String>(200);
		extraPackages = new ArrayList<String>(200);
		this.id = null;
		this.title = null;
		this.id = id;
		this.title = title;
	}

	public void addPackage(String packgeName) {
		packageNames.add(packgeName);
		// Every key maps to the same lock object, so the map works as a membership set; a repeated
		// package adds a second list entry but keeps one key.
		componentMap.put(packgeName, lock);
	}
}

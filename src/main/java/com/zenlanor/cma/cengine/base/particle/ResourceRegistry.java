package com.zenlanor.cma.cengine.base.particle;

import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

/**
 * The registry for allowed resources in a package.
 */
public class ResourceRegistry {
	/** The registered names. */
	public static List<String> loadedNames = new ArrayList<String>();
	/** Names of known resources in the scene package. */
	public static List<String> knownNames = new ArrayList<String>();
	public static boolean loaded;

	/**
	 * @param name the name of the resource
	 * @return true if the resource is registered or known
	 */
	public static synchronized boolean isRegistered(String name) {
		// A null name is never registered.
		if (name != null) {
			boolean r = loadedNames.contains(name);
			
				// knownNames is consulted only if the name is not among loadedNames.
				if (!r) {
					r = knownNames.contains(name);
				}
			return r;
		}
		return false;
	}
	/**
	 * Register an external drawable folder.
	 * @param name
	 */
	public static synchronized void register(String name) {
		// Duplicates are skipped, so each name appears once.
		if (name != null && !loadedNames.contains(name)) {
			loadedNames.add(name);
		}
	}

	/**
	 * @return the resources to use when constructing the contents
	 */
	public static android.content.res.Resources getResources() {
		return null;
	}
}

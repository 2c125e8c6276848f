package com.zenlanor.elegant.data;

import java.io.File;
import java.io.FileFilter;

/**
 * Filter used to filter out any files that does not contains certain sub-path.
 */
class PathContainsFilter implements FileFilter {
	/**
	 * The sub-path keyword to filter the files.
	 */
	final String keyword;

	/**
	 * Basic constructor that initializes the criteria for this filter.
	 * 
	 * @param sub
	 *            the sub keyword to filter by
	 */
	PathContainsFilter(ElegantDataService parent, String sub) {
		this.keyword = sub;
	}

	@Override
	public boolean accept(File pathname) {
		// Case-sensitive match anywhere in the absolute path, so parent directory names also
		// match. keyword must not be null.
		if (pathname.getAbsolutePath().contains(keyword)) {
			return true;
		}
		return false;
	}
}

package com.zenlanor.elegant.data;

import java.io.File;
import java.io.FileFilter;

/**
 * Filter used to filter out any files that does not contains certain
 * sub-path.
 */
class PathSubstringFilter implements FileFilter {
	/**
	 * The sub-path keyword to filter the files.
	 */
	final String keyword;

	/**
	 * Basic filter that filters any path out that doesn't contains the
	 * keyword.
	 * @param sub the sub keyword to filter by
	 */
	PathSubstringFilter(ElegantDataService parent, String sub) {
		this.keyword = sub;
	}

	@Override
	public boolean accept(File pathname) {
		// Matches the keyword anywhere in the absolute path, including parent directories, and is
		// case-sensitive. A null keyword throws.
		if (pathname.getAbsolutePath().contains(keyword)) {
			return true;
		}
		return false;
	}
}

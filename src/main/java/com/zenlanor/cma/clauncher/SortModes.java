/*
 * Holds the three sort-mode keys as a shared constant array; the constructor does nothing.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;

public class SortModes {
	public static final String sortModes[] = { "sort_by_alphabet",
			"sort_by_install_before", "sort_by_install_after" };

	public SortModes(Context context) {
	}
}

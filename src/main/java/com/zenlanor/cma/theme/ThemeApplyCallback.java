/*
 * Lets an apply task hand its outcome to icon loading: ThemeApplyTask implements ApplyMarker and
 * fills ThemeApplyInfo with the cache, source, result and resource.
 */
package com.zenlanor.cma.theme;

import com.zenlanor.cma.clauncher.IconCache;

public interface ThemeApplyCallback {
	public interface ApplyMarker {
	}

	public static class ThemeApplyInfo {
		public IconCache launcher;
		public ThemeSource source;
		public ApplyResult result;
		public ThemeResource resource;
	}

	public void loadIconAsync(ApplyMarker marker, ThemeApplyInfo info);

}

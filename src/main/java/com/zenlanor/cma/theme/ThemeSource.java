/*
 * Theme package contract: openStream yields the zip data for unzipTheme, clear releases it, and
 * loadFrom/saveTo keep it in preferences.
 */
package com.zenlanor.cma.theme;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.InputStream;

public interface ThemeSource {
	public InputStream openStream(Context context);

	public void clear();

	public void loadFrom(SharedPreferences preferences);

	public void saveTo(SharedPreferences.Editor editor);
}

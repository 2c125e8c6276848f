/*
 * Runs on a worker thread started by Whatsnews.slideOutAndLaunch. It acts only when the terms
 * checkbox is checked and the theme manager has a current resource. It then turns off the
 * Christmas wallpaper setting and stores whether that resource is available in the theme
 * preferences.
 */
package com.zenlanor.cma.welcomeActivity;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.theme.ThemeManager;

	class ThemeSaveRunnable implements Runnable {
		final Whatsnews activity;

		ThemeSaveRunnable(Whatsnews whatsnews) {
			activity = whatsnews;
		}

		public void run() {
			if (activity.termsAccepted
					&& ThemeManager.getInstance() != null
					&& ThemeManager.getInstance().getCurrentResource() != null) {

				Application application = activity.getApplication();
				boolean christmasThemeApplied = ThemeManager.getInstance()
						.getCurrentResource().isAvailable(application);
				PreferencesManager.getInstance().setChristmasWallpaperEnabled(
						false);

				// commit() blocks until the write is saved, but here it blocks the worker thread,
				// not the UI thread; MODE_MULTI_PROCESS is requested for the spf_theme file.
				SharedPreferences.Editor editor = activity.getSharedPreferences(
						"spf_theme", Context.MODE_MULTI_PROCESS)
						.edit();
				editor.putBoolean("theme_theme_apply", christmasThemeApplied);
				editor.commit();
			}
		}
	}

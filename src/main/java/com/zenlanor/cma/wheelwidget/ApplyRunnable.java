/*
 * Runnable posted by ApplyTask that sets a local picture as the wallpaper and makes the wheel icon
 * clickable again.
 */
package com.zenlanor.cma.wheelwidget;

import java.io.File;

import com.zenlanor.elegant.ThemeUtils;

class ApplyRunnable implements Runnable {

	private final WheelWidgetLayout layout;
	private final File imageFile;

	ApplyRunnable(WheelWidgetLayout wheelWidgetLayout, File imageFile) {
		layout = wheelWidgetLayout;
		this.imageFile = imageFile;
	}

	public void run() {
		ThemeUtils.applyWallpaper(layout.getContext(), imageFile);
		// The offline branch of onClick disabled the click, so this step ends that pass.
		layout.imageView.setClickable(true);
	}
}

/*
 * Runnable posted through the theme task's progress by loadIconAsync to redraw the wheel icon when
 * the theme changes.
 */
package com.zenlanor.cma.wheelwidget;

import android.graphics.Bitmap;

import com.zenlanor.cma.clauncher.IconStyle;
import com.zenlanor.cma.clauncher.R;

class SetImageRunnable implements Runnable {

	private final WheelWidgetLayout layout;
	private final Bitmap bitmap;

	SetImageRunnable(WheelWidgetLayout wheelWidgetLayout, Bitmap bitmap) {
		layout = wheelWidgetLayout;
		this.bitmap = bitmap;
	}

	public void run() {
		// With the icon style off it falls back to the plain drawable; otherwise it shows the
		// rebuilt themed bitmap and clears the background.
		if (!IconStyle.getInstance(layout.getContext()).isEnabled()) {
			layout.imageView.setImageResource(R.drawable.ic_wheel_wallpaper);
		} else {
			layout.imageView.setImageBitmap(bitmap);
			layout.imageView.setBackgroundResource(0);
		}
	}
}

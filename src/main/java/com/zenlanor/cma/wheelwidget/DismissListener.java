/*
 * Listener that restores the wheel icon when the mobile-data dialog closes without a download
 * starting.
 */
package com.zenlanor.cma.wheelwidget;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {
	private final WheelWidgetLayout layout;

	DismissListener(WheelWidgetLayout wheelWidgetLayout) {
		layout = wheelWidgetLayout;
	}

	public void onDismiss(DialogInterface dialog) {
		// Once running is set, as the positive button does, the download owns the icon, so its
		// spin and disabled click are left alone.
		if (!layout.running) {
			layout.imageView.setClickable(true);
			layout.imageView.clearAnimation();
		}
	}
}

/*
 * Handler for the dialog's cancel button that closes the dialog, stops the spin and makes the
 * wheel clickable again.
 */
package com.zenlanor.cma.wheelwidget;

import android.content.DialogInterface;

class NegativeClickListener implements android.content.DialogInterface.OnClickListener {

	private final WheelWidgetLayout layout;

	NegativeClickListener(WheelWidgetLayout wheelWidgetLayout) {
		layout = wheelWidgetLayout;
	}

	/**
	 * The spin started in onClick before the dialog appeared, so it is stopped here.
	 */
	public void onClick(DialogInterface dialog, int which) {
		layout.running = false;
		dialog.dismiss();
		layout.imageView.setClickable(true);
		layout.imageView.clearAnimation();
	}
}

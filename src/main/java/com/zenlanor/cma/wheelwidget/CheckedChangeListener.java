/*
 * Listener for the dialog's checkbox that copies its checked state into the layout's
 * noNeedToNotify flag.
 */
package com.zenlanor.cma.wheelwidget;

import android.widget.CompoundButton;

class CheckedChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener {

	private final WheelWidgetLayout layout;

	CheckedChangeListener(WheelWidgetLayout wheelWidgetLayout) {
		layout = wheelWidgetLayout;
	}

	/**
	 * noNeedToNotify only holds the last state here, and PositiveClickListener decides whether to
	 * store it.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked)
			layout.noNeedToNotify = Boolean.valueOf(true);
		else
			layout.noNeedToNotify = Boolean.valueOf(false);
	}
}

/*
 * Item data for the wheel widget, one cell wide and one cell high, drawn with the
 * itemtype_wheelwidget layout.
 */
package com.zenlanor.cma.wheelwidget;

import com.zenlanor.cma.clauncher.AbstractItemInfo;
import com.zenlanor.cma.clauncher.R;

public class WheelWidgetInfo extends AbstractItemInfo {

	public WheelWidgetInfo() {
		super();
		spanX = 1;
		spanY = 1;
	}

	@Override
	public int getSpanX() {
		return spanX;
	}

	@Override
	public int getSpanY() {
		return spanY;
	}

	@Override
	public int getContainerId() {
		return R.layout.itemtype_wheelwidget;
	}

}

/*
 * Describes a launcher widget item two cells wide and two cells high whose content comes from the
 * tw_widget_2x2 layout.
 */
package com.zenlanor.cma.weather;

import com.zenlanor.cma.clauncher.AbstractItemInfo;
import com.zenlanor.cma.clauncher.R;

public class TWWidgetInfo2x2 extends AbstractItemInfo{

	public TWWidgetInfo2x2 () {
		spanY = 2;
		spanX = 2; 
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
		return R.layout.tw_widget_2x2;
	}
}

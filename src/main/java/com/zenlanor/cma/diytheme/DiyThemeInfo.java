/*
 * Describes the DIY-theme launcher item: a fixed one-by-one cell whose view is inflated from the
 * itemtype_diytheme layout.
 */
package com.zenlanor.cma.diytheme;

import com.zenlanor.cma.clauncher.AbstractItemInfo;
import com.zenlanor.cma.clauncher.R;

public class DiyThemeInfo extends AbstractItemInfo {

	public DiyThemeInfo() {
		spanY = 1;
		spanX = 1;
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
		return R.layout.itemtype_diytheme;
	}
}

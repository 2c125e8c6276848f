/*
 * Describes a launcher item one cell wide and one cell high whose container layout is the all-apps
 * button item layout.
 */
package com.zenlanor.cma.allappwidget;

import com.zenlanor.cma.clauncher.AbstractItemInfo;
import com.zenlanor.cma.clauncher.R;

public class AllAppWidgetInfo extends AbstractItemInfo{
public AllAppWidgetInfo() 
{
  spanY = 1;
  spanX =1;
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
	return R.layout.itemtype_allapps;
}

}

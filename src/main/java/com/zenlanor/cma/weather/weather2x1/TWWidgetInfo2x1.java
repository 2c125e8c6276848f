/*
 * Describes a launcher item that spans one cell horizontally and two vertically, and gives
 * tw_widget_2x1 as the layout resource used to build its view.
 */
package com.zenlanor.cma.weather.weather2x1;

import com.zenlanor.cma.clauncher.AbstractItemInfo;
import com.zenlanor.cma.clauncher.R;

public class TWWidgetInfo2x1 extends AbstractItemInfo {
    public TWWidgetInfo2x1() {
        spanY = 2;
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
        return R.layout.tw_widget_2x1;
    }
}

package com.zenlanor.cma.search;

import com.zenlanor.cma.clauncher.AbstractItemInfo;
import com.zenlanor.cma.clauncher.R;

/**
 * The Google search bar as a desktop item: four cells wide, one high, shown by the
 * google_search_widget layout (a {@link GoogleSearchWidget}).
 */
public class GoogleSearchWidgetInfo extends AbstractItemInfo {

    public GoogleSearchWidgetInfo() {
        spanX = 4;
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
        return R.layout.google_search_widget;
    }
}

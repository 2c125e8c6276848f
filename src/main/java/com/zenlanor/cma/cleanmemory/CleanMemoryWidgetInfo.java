/*
 * Describes a one-by-one launcher item for the memory cleaner, whose container is the
 * itemtype_clean_memory layout resource returned by getContainerId.
 */
package com.zenlanor.cma.cleanmemory;

import com.zenlanor.cma.clauncher.AbstractItemInfo;
import com.zenlanor.cma.clauncher.R;

public class CleanMemoryWidgetInfo extends AbstractItemInfo {

    public CleanMemoryWidgetInfo() {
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
        return R.layout.itemtype_clean_memory;
    }
}

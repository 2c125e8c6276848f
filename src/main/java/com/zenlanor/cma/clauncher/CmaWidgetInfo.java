package com.zenlanor.cma.clauncher;

/**
 * One of the launcher's own widgets placed on the desktop (item type 5 rows).
 */
public class CmaWidgetInfo extends ItemInfo {
    public int appWidgetId = -1;

    public CmaWidgetInfo() {
        itemType = 5;
    }
}

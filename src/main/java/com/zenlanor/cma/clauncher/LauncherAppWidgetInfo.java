/*
 * Holds a hosted widget's id so that it is saved along with the common item columns.
 */
package com.zenlanor.cma.clauncher;

import android.content.ContentValues;

/**
 * A system AppWidget placed on the desktop (item type 4).
 */
public class LauncherAppWidgetInfo extends ItemInfo {
    /**
     * Stays -1 only until construction, because the one constructor always overwrites it.
     */
    public int appWidgetId = -1;

    public LauncherAppWidgetInfo(int appWidgetId) {
        itemType = 4;
        this.appWidgetId = appWidgetId;
    }

    @Override
    void writeToValues(ContentValues values) {
        super.writeToValues(values);
        values.put("appWidgetId", appWidgetId);
    }
}

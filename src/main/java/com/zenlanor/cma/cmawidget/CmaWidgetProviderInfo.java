package com.zenlanor.cma.cmawidget;

import android.content.ComponentName;

/**
 * Describes one CMA widget that an installed app offers: its provider component, label, icon,
 * preview and minimum size. minWidth and minHeight are complex dimension values
 * (TypedValue.complexToDimensionPixelSize turns them into pixels).
 */
public class CmaWidgetProviderInfo {

    public ComponentName provider;
    public String label;
    /** The provider's icon, a drawable id in the provider's package. */
    public int icon;
    /** The name of a preview drawable in the provider's package, or null. */
    public String preview;
    public int minWidth;
    public int minHeight;

    @Override
    public String toString() {
        return "CmaWidgetProviderInfo(" + provider + ")";
    }
}

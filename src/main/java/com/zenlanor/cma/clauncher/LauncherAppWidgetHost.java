/*
 * Has every system widget this host inflates shown in a LauncherAppWidgetHostView.
 */
package com.zenlanor.cma.clauncher;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

/**
 * Hosts the system AppWidgets of the desktop; their views are LauncherAppWidgetHostViews.
 */
public class LauncherAppWidgetHost extends AppWidgetHost {
    public LauncherAppWidgetHost(Context context, int hostId) {
        super(context, hostId);
    }

    @Override
    protected AppWidgetHostView onCreateView(Context context, int appWidgetId, AppWidgetProviderInfo appWidget) {
        // The widget id and provider info are ignored, so every widget gets the same plain view
        // type.
        return new LauncherAppWidgetHostView(context);
    }
}

package com.zenlanor.cma.clauncher;

import android.appwidget.AppWidgetHostView;
import android.content.Context;

/**
 * The view of one system AppWidget on the desktop.
 */
public class LauncherAppWidgetHostView extends AppWidgetHostView {
    public LauncherAppWidgetHostView(Context context) {
        super(context);
    }
}

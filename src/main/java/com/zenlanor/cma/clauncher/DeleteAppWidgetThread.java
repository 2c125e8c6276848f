/*
 * Named worker thread that releases one app widget id from the launcher's widget host, away from
 * the caller's thread.
 */
package com.zenlanor.cma.clauncher;

class DeleteAppWidgetThread extends Thread {
    final LauncherAppWidgetHost appWidgetHost;
    final LauncherAppWidgetInfo widgetInfo;

    /**
     * The drop target argument is not kept; only the host and widget info are stored.
     */
    DeleteAppWidgetThread(HomeShortcutDropTarget dropTarget, String name, LauncherAppWidgetHost host, LauncherAppWidgetInfo launcherAppWidgetInfo) {
        super(name);
        appWidgetHost = host;
        widgetInfo = launcherAppWidgetInfo;
    }

    public void run() {
        appWidgetHost.deleteAppWidgetId(widgetInfo.appWidgetId);
    }
}

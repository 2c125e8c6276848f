/*
 * Named worker thread that deletes one widget id from a CmaWidgetHost, away from the caller's
 * thread.
 */
package com.zenlanor.cma.clauncher;

class DeleteCmaWidgetThread extends Thread {
    final CmaWidgetHost widgetHost;
    final CmaWidgetInfo widgetInfo;

    /**
     * The drop target argument is not kept.
     */
    DeleteCmaWidgetThread(HomeShortcutDropTarget dropTarget, String name, CmaWidgetHost host, CmaWidgetInfo cmaWidgetInfo) {
        super(name);
        widgetHost = host;
        widgetInfo = cmaWidgetInfo;
    }

    public void run() {
        widgetHost.deleteCmaWidgetId(widgetInfo.appWidgetId);
    }
}

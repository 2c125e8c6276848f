/*
 * Deferred placement of a shortcut view on the workspace at the container, screen and cell held in
 * its ShortcutInfo, with a 1 by 1 span, followed by a flush of pending analytics events.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;

import com.zenlanor.elegant.analytics.EventLogger;

class PlaceViewRunnable implements Runnable {
    final Workspace workspace;
    final View view;
    final ShortcutInfo itemInfo;

    /**
     * The launcher argument is not kept.
     */
    PlaceViewRunnable(Launcher launcher, Workspace targetWorkspace, View itemView, ShortcutInfo shortcutInfo) {
        view = itemView;
        itemInfo = shortcutInfo;
        workspace = targetWorkspace;
    }

    public void run() {
        workspace.addInScreen(view, itemInfo.container, itemInfo.screen, itemInfo.cellX, itemInfo.cellY, 1, 1, false);
        String tagInfo = String.valueOf(itemInfo.title);
        EventLogger.flush();
    }
}

package com.zenlanor.cma.common;

import android.content.ComponentName;

import com.zenlanor.cma.starred.StarredApps;

/**
 * Records an app launch from the drawer or a folder, so the launched app shows among the recent
 * ("*") apps at the top of the all-apps grid.
 */
public class LaunchRecorder {

    private LaunchRecorder() {
    }

    public static void record(ComponentName component) {
        StarredApps.record(component);
    }
}

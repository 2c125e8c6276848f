package com.zenlanor.elegant.util;

import com.zenlanor.elegant.analytics.EventLogger;
import com.zenlanor.elegant.analytics.Priority;

/**
 * Notices the launcher gives the store.
 */
public class ElegantUtils {

    /** A shortcut placed by the store was removed from the desktop; reported as a store event. */
    public static void onItemRemoved() {
        EventLogger.log("desktop", "remove", "elegant_item", 1, Priority.Normal);
    }
}

package com.zenlanor.cma;

import android.util.Log;

/**
 * Records a named user event for the usage statistics. Events are written to the log under the
 * tag "StatLogger".
 */
public class StatLogger {

    static final String TAG = "StatLogger";

    private StatLogger() {
    }

    public static void logEvent(String event) {
        Log.i(TAG, "event: " + event);
    }
}

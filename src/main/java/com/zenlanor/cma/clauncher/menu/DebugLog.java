/*
 * Gates debug logging on the server environment. In the publish environment logging is off; in
 * every other environment it is on.
 */
package com.zenlanor.cma.clauncher.menu;

import android.util.Log;

import com.zenlanor.cma.ServerConfig;

public class DebugLog {

    public static boolean debugEnabled = true;

    static {
        if (ServerConfig.environment == ServerConfig.Environment.publish) {
            debugEnabled = false;

        } else {
            debugEnabled = true;
        }
    }

    /**
     * Both the caller's flag and the global switch must be true. The second argument is the logged
     * message.
     */
    public static void logDebug(boolean enable, String tag) {
        if (enable && debugEnabled) {
            Log.d("jdoe", tag);
        }
    }

}

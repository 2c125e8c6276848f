package com.zenlanor.elegant.theme.search.util;

import java.net.HttpURLConnection;

public class HttpUtils {

    /**
     * Close URL connection quietly.
     * <p/>
     *
     * @param connection The URL connection to be closed.
     */
    public static void disconnectQuietly(HttpURLConnection connection) {
        // Accepts null. Exceptions from disconnect are printed, not thrown, so this can be called
        // from finally blocks.
        if (connection == null) {
            return;
        }
        try {
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

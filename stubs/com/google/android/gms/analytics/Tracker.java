/*
 * Stand-in for com.google.android.gms.analytics.Tracker of Google Play services Analytics
 * (play-services-analytics), whose implementation part is not served. Hits are not sent to a
 * server; each one is written to the log under the tag "GAv4" with its tracking id.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    static final String TAG = "GAv4";

    private final String trackingId;
    private boolean advertisingIdCollection;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void enableAdvertisingIdCollection(boolean enable) {
        advertisingIdCollection = enable;
    }

    /** Sends one hit, as built by a HitBuilders builder. */
    public void send(Map<String, String> params) {
        Log.i(TAG, "hit for " + trackingId + (advertisingIdCollection ? " (with ad id)" : "") + ": " + params);
    }
}

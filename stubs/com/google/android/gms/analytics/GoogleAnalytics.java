/*
 * Stand-in for com.google.android.gms.analytics.GoogleAnalytics of Google Play services
 * Analytics (play-services-analytics), whose implementation part is not served. Trackers made
 * here keep their hits on the device: each hit is written to the log under the tag "GAv4".
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** A tracker for the property with this tracking id ("UA-..."). */
    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}

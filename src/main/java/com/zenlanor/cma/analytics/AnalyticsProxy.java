/*
 * Wraps one Google Analytics tracker held in static fields: initialize creates it, and
 * sendOpenEvent reports the app-open event through it. If initialize has not run, or it failed,
 * the tracker stays null and the event is silently skipped.
 */
package com.zenlanor.cma.analytics;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AnalyticsProxy {

    private static boolean openSent;
    private static GoogleAnalytics analytics;
    private static Tracker tracker;

    public static void initialize(Context context) {
        try {
            analytics = GoogleAnalytics.getInstance(context);
            tracker = analytics.newTracker("UA-XXXXXXXXX-X");
            tracker.enableAdvertisingIdCollection(true);
        } catch (Exception e) {
            Log.w("GoogleAnalyticsProxy", "init Google Analytics failed", e);
        }
    }

    // Sends the "Open app" event at most once per process.
    public static void sendOpenEvent() {
        // The flag is set only when a tracker exists, so a call made before initialize does not
        // use up the single send.
        if (!openSent && tracker != null) {
            openSent = true;
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("user")
                    .setAction("Open app")
                    .setLabel("Open")
                    .build());
        }
    }
}

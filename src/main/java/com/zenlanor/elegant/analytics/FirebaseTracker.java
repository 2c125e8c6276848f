/*
 * Forwards event names to Firebase Analytics. init stores the context in a static field and
 * registers the singleton with two outside registries. track needs that context: it throws
 * IllegalStateException before init, and afterwards logs the name with no parameters.
 */
package com.zenlanor.elegant.analytics;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseTracker implements com.norvenor.live.wallpapers.stats.tracker.EventTracker, app.emoji.picker.stats.tracker.Tracker {
    private static FirebaseTracker instance;

    private static Context appContext;

    public FirebaseTracker() {
    }

    public static FirebaseTracker getInstance() {
        if (null == instance) {
            synchronized (FirebaseTracker.class) {
                if (null == instance) {
                    instance = new FirebaseTracker();
                }
            }
        }

        return instance;
    }

    public void init(Context context) {
        appContext = context;

        com.norvenor.live.wallpapers.stats.tracker.FirebaseTrackerRegistry.getInstance().register(this);
        app.emoji.picker.stats.tracker.FirebaseTrackerHub.getInstance().register(this);
    }

    @Override
    public void track(String name) {
        if (null == appContext) throw  new IllegalStateException("FirebaseTracker should be initialzed first.");
        // Looked up from the stored context on every call rather than cached in a field.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(appContext);
        mFirebaseAnalytics.logEvent(name, null);
    }
}

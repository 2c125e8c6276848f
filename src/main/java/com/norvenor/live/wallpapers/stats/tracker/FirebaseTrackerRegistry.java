package com.norvenor.live.wallpapers.stats.tracker;

/**
 * Holds the Firebase back end once it has registered itself (FirebaseTracker.init); until then
 * getTracker returns null and events for it are dropped.
 */
public class FirebaseTrackerRegistry {

    private static final FirebaseTrackerRegistry INSTANCE = new FirebaseTrackerRegistry();

    private volatile EventTracker tracker;

    private FirebaseTrackerRegistry() {
    }

    public static FirebaseTrackerRegistry getInstance() {
        return INSTANCE;
    }

    public void register(EventTracker tracker) {
        this.tracker = tracker;
    }

    public EventTracker getTracker() {
        return tracker;
    }
}

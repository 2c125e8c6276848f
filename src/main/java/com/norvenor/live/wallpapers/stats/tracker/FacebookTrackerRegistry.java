package com.norvenor.live.wallpapers.stats.tracker;

/**
 * Holds the Facebook back end once it has registered itself (FacebookTracker.init); until then
 * getTracker returns null and events for it are dropped.
 */
public class FacebookTrackerRegistry {

    private static final FacebookTrackerRegistry INSTANCE = new FacebookTrackerRegistry();

    private volatile ExtendedEventTracker tracker;

    private FacebookTrackerRegistry() {
    }

    public static FacebookTrackerRegistry getInstance() {
        return INSTANCE;
    }

    public void register(ExtendedEventTracker tracker) {
        this.tracker = tracker;
    }

    public ExtendedEventTracker getTracker() {
        return tracker;
    }
}

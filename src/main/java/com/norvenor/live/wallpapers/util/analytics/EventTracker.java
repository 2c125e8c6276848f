package com.norvenor.live.wallpapers.util.analytics;

import com.norvenor.live.wallpapers.stats.tracker.ExtendedEventTracker;
import com.norvenor.live.wallpapers.stats.tracker.FacebookTrackerRegistry;
import com.norvenor.live.wallpapers.stats.tracker.FirebaseTrackerRegistry;

/**
 * Entry point of the wallpaper and emoji screens for analytics events. Each event goes to the
 * trackers that the app registered (FirebaseTracker and FacebookTracker register themselves in
 * their init); before that, events are dropped.
 */
public class EventTracker {

    private static final EventTracker INSTANCE = new EventTracker();

    private EventTracker() {
    }

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void trackEvent(String name) {
        com.norvenor.live.wallpapers.stats.tracker.EventTracker firebase =
                FirebaseTrackerRegistry.getInstance().getTracker();
        if (firebase != null) {
            firebase.track(name);
        }
        ExtendedEventTracker facebook = FacebookTrackerRegistry.getInstance().getTracker();
        if (facebook != null) {
            facebook.track(name);
        }
    }

    public void track(String name) {
        trackEvent(name);
    }

    public void logEvent(String name) {
        trackEvent(name);
    }
}

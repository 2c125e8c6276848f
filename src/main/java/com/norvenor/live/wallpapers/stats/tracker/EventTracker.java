package com.norvenor.live.wallpapers.stats.tracker;

/**
 * An analytics back end that receives named events (FirebaseTracker is one). It is not the
 * EventTracker the screens call: that one is com.norvenor.live.wallpapers.util.analytics.EventTracker,
 * which hands each event to the registered back ends.
 */
public interface EventTracker {

    void track(String name);
}

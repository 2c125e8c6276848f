package com.norvenor.live.wallpapers.stats.tracker;

/**
 * An analytics back end that also records achievements and content views (FacebookTracker is
 * one).
 */
public interface ExtendedEventTracker extends EventTracker {

    void trackAchievement(String name);

    void trackContentView(String name);
}

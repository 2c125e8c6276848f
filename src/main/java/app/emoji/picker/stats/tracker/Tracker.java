package app.emoji.picker.stats.tracker;

import com.norvenor.live.wallpapers.stats.tracker.EventTracker;

/**
 * The emoji screens' name for an analytics back end: the same interface as the wallpaper screens'
 * EventTracker, track(String).
 */
public interface Tracker extends EventTracker {
}

package app.emoji.picker.stats.tracker;

import com.norvenor.live.wallpapers.stats.tracker.FirebaseTrackerRegistry;

/**
 * The emoji screens' entry for registering the Firebase back end; it is kept in the one
 * FirebaseTrackerRegistry that the app's EventTracker reads.
 */
public class FirebaseTrackerHub {

    private static final FirebaseTrackerHub INSTANCE = new FirebaseTrackerHub();

    private FirebaseTrackerHub() {
    }

    public static FirebaseTrackerHub getInstance() {
        return INSTANCE;
    }

    public void register(Tracker tracker) {
        FirebaseTrackerRegistry.getInstance().register(tracker);
    }
}

package app.emoji.picker.stats.tracker;

import com.norvenor.live.wallpapers.stats.tracker.ExtendedEventTracker;
import com.norvenor.live.wallpapers.stats.tracker.FacebookTrackerRegistry;

/**
 * The emoji screens' entry for registering the Facebook back end; it is kept in the one
 * FacebookTrackerRegistry that the app's EventTracker reads, which takes back ends that also
 * record achievements and content views.
 */
public class FacebookTrackerHub {

    private static final FacebookTrackerHub INSTANCE = new FacebookTrackerHub();

    private FacebookTrackerHub() {
    }

    public static FacebookTrackerHub getInstance() {
        return INSTANCE;
    }

    public void register(Tracker tracker) {
        if (tracker instanceof ExtendedEventTracker) {
            FacebookTrackerRegistry.getInstance().register((ExtendedEventTracker) tracker);
        }
    }
}

/*
 * Registers a pull by id at once, then an hour later moves it into the LRU cache on a background
 * handler thread.
 */
package ad.mobo.base.cache;

import ad.mobo.base.api.AdPull;

import android.os.Handler;
import android.os.HandlerThread;

public class ValidCheckScheduler {
    private static final ValidCheckScheduler instance = new ValidCheckScheduler();
    private Handler handler;

    private ValidCheckScheduler() {
        HandlerThread thread = new HandlerThread("valid-check");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static ValidCheckScheduler getInstance() {
        return instance;
    }

    public void schedule(AdPull pull) {
        // Registering first lets getById find the pull during the hour before CacheTask runs.
        AdPullManager.getInstance().cacheById(pull);
        // one hour in milliseconds
        int delay = 3600000;
        handler.postDelayed(new CacheTask(this, pull), delay);
    }
}

package stats.tracking;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlanor.cma.context.AppContext;

import java.util.concurrent.TimeUnit;

/**
 * Keeps, per event name, how often the event happened and when it last happened, in the
 * "stats_tracker" preferences, so the app can ask whether something was done already, or done
 * within a period (e.g. "entered the beauty center in the last 4 days").
 */
public class StatsTracker {

    private static final String PREFS_NAME = "stats_tracker";
    private static final String COUNT = "_count";
    private static final String TIME = "_time";
    private static final String BEGIN = "_begin";

    private StatsTracker() {
    }

    private static SharedPreferences prefs() {
        return AppContext.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Counts the event once more and stores now as its last time.
     */
    public static synchronized void record(String event) {
        SharedPreferences prefs = prefs();
        prefs.edit()
                .putInt(event + COUNT, prefs.getInt(event + COUNT, 0) + 1)
                .putLong(event + TIME, System.currentTimeMillis())
                .apply();
    }

    /**
     * True when the event was recorded more than minCount times.
     */
    public static boolean isRecorded(int minCount, String event) {
        return prefs().getInt(event + COUNT, 0) > minCount;
    }

    /**
     * True when the event was last recorded less than amount units ago.
     */
    public static boolean isWithinPeriod(TimeUnit unit, int amount, String event) {
        long last = prefs().getLong(event + TIME, -1L);
        if (last < 0) {
            return false;
        }
        return System.currentTimeMillis() - last < unit.toMillis(amount);
    }

    /**
     * Stores now as the start of an event; the event counts once it ends (endEvent).
     */
    public static void beginEvent(String event) {
        prefs().edit().putLong(event + BEGIN, System.currentTimeMillis()).apply();
    }

    public static void endEvent(String event) {
        record(event);
    }


    public static boolean hasEvent(String event) {
        return isRecorded(0, event);
    }



    /**
     * markLoaded and cancelWait come as a pair, like beginEvent and endEvent: the load counts
     * (and its time is kept) at cancelWait.
     */
    public static void markLoaded(String event) {
        beginEvent(event);
    }


}

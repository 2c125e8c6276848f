/*
 * Sends app events to Facebook through one shared AppEventsLogger. Callers get the singleton from
 * getInstance and must call init first, which starts the SDK with automatic event logging, builds
 * the logger and registers the tracker with two outside registries. Until init runs, each tracking
 * method sees a null logger and returns without logging. After that, exceptions from the SDK are
 * caught, so tracking never fails the caller.
 */
package com.zenlanor.elegant.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;

public class FacebookTracker implements com.norvenor.live.wallpapers.stats.tracker.ExtendedEventTracker, app.emoji.picker.stats.tracker.Tracker {
    private static FacebookTracker instance;

    /**
     * Static, so whichever instance last ran init sets it for all of them; while it is null,
     * nothing is logged.
     */
    private static AppEventsLogger logger;

    public FacebookTracker() {
    }

    /**
     * Creates the instance lazily; the second null check inside the lock stops two threads that
     * both saw null from each building one.
     */
    public static FacebookTracker getInstance() {
        if (null == instance) {
            synchronized (FacebookTracker.class) {
                if (null == instance) {
                    instance = new FacebookTracker();
                }
            }
        }

        return instance;
    }

    /**
     * Initializes the Facebook SDK and registers this tracker.
     */
    public void init(Context context) {
        FacebookSdk.sdkInitialize(context);
        FacebookSdk.setAutoLogAppEventsEnabled(true);

        logger = AppEventsLogger.newLogger(context);

        com.norvenor.live.wallpapers.stats.tracker.FacebookTrackerRegistry.getInstance().register(this);
        app.emoji.picker.stats.tracker.FacebookTrackerHub.getInstance().register(this);
    }

    // Logs a named event
    @Override
    public void track(String name) {
        if (null == logger) return;
        try {
            logger.logEvent(name);
        } catch (Exception ignore) {

        }
        // Runs even when logEvent threw, because the catch above is empty.
        Log.d("FacebookTracker","track " + name);
    }

    //Facebook追踪成就
    @Override
    public void trackAchievement(String name) {
        if (null == logger) return;
        try {
        Bundle params = null;
            params = new Bundle();
            params.putString(AppEventsConstants.EVENT_PARAM_DESCRIPTION, name);
            logger.logEvent(AppEventsConstants.EVENT_NAME_UNLOCKED_ACHIEVEMENT, params);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Facebook追踪内容指定点击
    @Override
    public void trackContentView(String name) {
        if (null == logger) return;
        try {
            Bundle params = new Bundle();
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT, name);
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, "a");
            params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");

            // Logs with value 1.0 and a fixed type, id and currency; only the content name changes
            // between calls.
            logger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, 1.0, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

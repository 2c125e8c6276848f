package com.zenlanor.cma.notification.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlanor.cma.context.AppContext;

/**
 * The user's choice about the launcher's own notifications, as stored by the general settings
 * screen (switches "set_notification_switch" and "set_notification_search" in the default
 * preference file). Both are on until the user turns them off.
 */
public class LocalNotificationManager {

    static final String KEY_NOTIFICATION = "set_notification_switch";
    static final String KEY_NOTIFICATION_SEARCH = "set_notification_search";

    private static final LocalNotificationManager INSTANCE = new LocalNotificationManager();

    private LocalNotificationManager() {
    }

    public static LocalNotificationManager getInstance() {
        return INSTANCE;
    }

    /** Whether the launcher may post its own notifications at all. */
    public boolean isEnabled() {
        return preferences().getBoolean(KEY_NOTIFICATION, true);
    }

    /** Whether the search bar notification is wanted. */
    public boolean isSearchEnabled() {
        return preferences().getBoolean(KEY_NOTIFICATION_SEARCH, true);
    }

    private static SharedPreferences preferences() {
        Context context = AppContext.getInstance();
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS);
    }
}

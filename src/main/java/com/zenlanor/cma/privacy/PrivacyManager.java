package com.zenlanor.cma.privacy;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;

import com.zenlanor.cma.context.AppContext;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps which apps are locked behind the privacy PIN: the apps the user put into the private
 * (hidden) list. Kept in the preferences file "privacy_apps" as flattened component names.
 */
public class PrivacyManager {

    static final String PREFS_NAME = "privacy_apps";
    static final String KEY_LOCKED = "locked_components";

    private PrivacyManager() {
    }

    /** Marks the app as locked, since it is now in the private list. */
    public static synchronized void updateLockState(ComponentName component) {
        if (component == null) {
            return;
        }
        SharedPreferences prefs = preferences();
        Set<String> locked = new HashSet<String>(prefs.getStringSet(KEY_LOCKED, new HashSet<String>()));
        if (locked.add(component.flattenToString())) {
            prefs.edit().putStringSet(KEY_LOCKED, locked).apply();
        }
    }

    private static SharedPreferences preferences() {
        return AppContext.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}

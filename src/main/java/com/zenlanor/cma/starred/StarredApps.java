package com.zenlanor.cma.starred;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenlanor.cma.context.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps shown in the "*" (starred) section at the top of the all-apps grid: the most recently
 * added or launched apps, newest first, at most one grid row of them. Kept in the preferences
 * file "starred_apps" as flattened component names separated by ";".
 */
public class StarredApps {

    static final String PREFS_NAME = "starred_apps";
    static final String KEY_COMPONENTS = "components";
    static final String SEPARATOR = ";";
    /** One row of the four-column grid. */
    static final int MAX_COUNT = 4;

    private StarredApps() {
    }

    /** Puts the component first, dropping an older entry for it and the oldest beyond MAX_COUNT. */
    public static synchronized void record(ComponentName component) {
        if (component == null) {
            return;
        }
        List<ComponentName> components = getComponents();
        components.remove(component);
        components.add(0, component);
        while (components.size() > MAX_COUNT) {
            components.remove(components.size() - 1);
        }
        StringBuilder sb = new StringBuilder();
        for (ComponentName cn : components) {
            if (sb.length() > 0) {
                sb.append(SEPARATOR);
            }
            sb.append(cn.flattenToString());
        }
        preferences().edit().putString(KEY_COMPONENTS, sb.toString()).apply();
    }

    /** The recorded components, newest first; a new list the caller may change. */
    public static synchronized List<ComponentName> getComponents() {
        List<ComponentName> components = new ArrayList<ComponentName>();
        String stored = preferences().getString(KEY_COMPONENTS, "");
        if (TextUtils.isEmpty(stored)) {
            return components;
        }
        for (String flat : stored.split(SEPARATOR)) {
            ComponentName cn = ComponentName.unflattenFromString(flat);
            if (cn != null && !components.contains(cn)) {
                components.add(cn);
            }
        }
        return components;
    }

    private static SharedPreferences preferences() {
        return AppContext.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}

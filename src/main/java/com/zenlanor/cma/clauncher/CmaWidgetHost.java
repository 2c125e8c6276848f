package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Hands out the ids of the launcher's own widgets and frees them when a widget is removed.
 */
public class CmaWidgetHost {
    private final SharedPreferences prefs;

    public CmaWidgetHost(Context context) {
        prefs = context.getSharedPreferences("cma_widget_host", Context.MODE_PRIVATE);
    }

    public synchronized int allocateCmaWidgetId() {
        int id = prefs.getInt("next_id", 1);
        prefs.edit().putInt("next_id", id + 1).putBoolean("id_" + id, true).commit();
        return id;
    }

    public synchronized void deleteCmaWidgetId(int id) {
        prefs.edit().remove("id_" + id).commit();
    }
}

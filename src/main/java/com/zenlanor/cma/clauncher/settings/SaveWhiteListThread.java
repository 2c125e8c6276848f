/*
 * Saves a chosen white list off the calling thread. run adds each selected app's package name to
 * activity.whiteList and stores all of them as one comma-joined string under "clean_white_list".
 */
package com.zenlanor.cma.clauncher.settings;

import android.content.SharedPreferences;

import com.zenlanor.cma.clauncher.AppInfo;

import java.util.ArrayList;

class SaveWhiteListThread extends Thread {
    final AdvancedActivity activity;
    final ArrayList items;

    SaveWhiteListThread(AdvancedActivity activity, String threadName, ArrayList items) {
        super(threadName);
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void run() {
        super.run();
        String joined = "";
        for (int i = 0; i < items.size(); i++) {
            String packageName = ((AppInfo) items.get(i)).getPackageName();
            activity.whiteList.add(packageName);
            joined = joined + packageName + ",";
        }
        // Drops the trailing comma: for packages a and b, "a,b," becomes "a,b". An empty selection
        // leaves "" and stores that.
        if (joined != null && joined.length() > 0)
            joined = joined.substring(0, joined.lastIndexOf(","));
        SharedPreferences.Editor editor = activity.preferences.edit();
        editor.putString("clean_white_list", joined);
        editor.commit();
    }
}

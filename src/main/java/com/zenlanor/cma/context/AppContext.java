package com.zenlanor.cma.context;

import android.content.Context;

import com.zenlanor.cma.clauncher.LauncherApplication;

/**
 * The application context for code that has no Context of its own (services, singletons,
 * network helpers).
 */
public class AppContext {

    private AppContext() {
    }

    public static Context getInstance() {
        return LauncherApplication.getInstance();
    }
}

package com.zenlanor.cma.context;

import android.content.SharedPreferences;

/**
 * Writes a preferences editor's changes asynchronously (apply), so callers on the main thread
 * do not wait for the disk.
 */
public class PrefsApplier {

    private static final PrefsApplier INSTANCE = new PrefsApplier();

    private PrefsApplier() {
    }

    public static PrefsApplier getInstance() {
        return INSTANCE;
    }

    public void applyChanges(SharedPreferences.Editor editor) {
        editor.apply();
    }
}

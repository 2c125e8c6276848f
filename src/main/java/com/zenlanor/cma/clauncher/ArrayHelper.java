package com.zenlanor.cma.clauncher;

/**
 * Helpers for the string arrays that back choice preferences.
 */
public class ArrayHelper {

    private ArrayHelper() {
    }

    /**
     * The default choice of a list: its first entry.
     */
    public static String pickDefault(String[] values) {
        return values[0];
    }
}

/*
 * Caches the device's API level once at class load and exposes it along with threshold checks;
 * each isApiNOrLater returns sdkInt >= N, and isBeforeApi11 is the opposite of isApi11OrLater.
 */
package com.zenlanor.cma.clauncher.util;

import android.os.Build;

public class SdkVersion {
    public static int        getSdkInt(){
        return sdkInt;
    }
    /**
     * Read once, since the platform level doesn't change while the process runs.
     */
    static final int sdkInt = Build.VERSION.SDK_INT;
    public static boolean isBeforeApi11() {
        return sdkInt<11;
    }

    public static boolean isApi12OrLater() {
        return sdkInt>=12;
    }

    public static boolean isApi11OrLater() {
        return sdkInt>=11;
    }

    public static boolean isApi14OrLater() {
        return sdkInt>=14;
    }
    public static boolean isApi15OrLater() {
        return sdkInt>=15;
    }
    public static boolean isApi16OrLater() {
        return sdkInt>=16;
    }
    public static boolean isApi17OrLater() {
        return sdkInt>=17;
    }
    public static boolean isApi26OrLater() {
        return sdkInt>=26;
    }

}

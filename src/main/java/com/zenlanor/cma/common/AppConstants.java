package com.zenlanor.cma.common;

import java.io.File;

/**
 * Fixed places of the launcher's files on external storage.
 */
public class AppConstants {

    /** The launcher's folder on external storage. */
    public static String appDir = "homescreen.example";

    /** Where downloaded (recommended) apks are kept, relative to external storage. */
    public static String apkDir = appDir + File.separator + "apk";

    private AppConstants() {
    }
}

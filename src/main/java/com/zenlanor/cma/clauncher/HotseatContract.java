package com.zenlanor.cma.clauncher;

import android.net.Uri;

/**
 * The favorites rows that sit in the hotseat (container -101).
 */
public final class HotseatContract {
    public static final Uri CONTENT_URI = Uri.parse("content://" + LauncherProvider.AUTHORITY + "/hotseat?notify=true");

    private HotseatContract() {
    }
}

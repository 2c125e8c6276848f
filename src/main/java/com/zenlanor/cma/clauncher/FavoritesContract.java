package com.zenlanor.cma.clauncher;

import android.net.Uri;

/**
 * The favorites table: every desktop, hotseat and folder item (see ItemInfo for the containers).
 */
public final class FavoritesContract {
    public static final String TABLE = "favorites";
    public static final Uri CONTENT_URI = Uri.parse("content://" + LauncherProvider.AUTHORITY + "/" + TABLE + "?notify=true");

    private FavoritesContract() {
    }

    /** The row of one item. */
    public static Uri itemUri(long id, boolean notify) {
        return Uri.parse("content://" + LauncherProvider.AUTHORITY + "/" + TABLE + "/" + id + "?notify=" + notify);
    }
}

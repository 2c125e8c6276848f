package com.zenlanor.cma.clauncher;

import android.net.Uri;

/**
 * The app drawer table (item type 0 apps, 1 folders; container -200 is the drawer's top level).
 */
public final class ProviderUris {
    public static final String TABLE = "allapps";
    public static final Uri contentUri = Uri.parse("content://" + LauncherProvider.AUTHORITY + "/" + TABLE + "?notify=true");
    /** The whole table without change notifications, for bulk updates. */
    public static final Uri itemsUri = Uri.parse("content://" + LauncherProvider.AUTHORITY + "/" + TABLE + "?notify=false");

    private ProviderUris() {
    }

    public static Uri itemUri(long id, boolean notify) {
        return Uri.parse("content://" + LauncherProvider.AUTHORITY + "/" + TABLE + "/" + id + "?notify=" + notify);
    }
}

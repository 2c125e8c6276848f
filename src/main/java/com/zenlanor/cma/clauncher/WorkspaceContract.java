package com.zenlanor.cma.clauncher;

import android.net.Uri;

/**
 * The favorites rows that sit on the desktop (container -100).
 */
public final class WorkspaceContract {
    public static final Uri CONTENT_URI = Uri.parse("content://" + LauncherProvider.AUTHORITY + "/workspace?notify=true");

    private WorkspaceContract() {
    }
}

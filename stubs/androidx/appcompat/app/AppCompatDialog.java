package androidx.appcompat.app;

import android.app.Dialog;
import android.content.Context;

/**
 * Stand-in for AndroidX AppCompat's AppCompatDialog, which no registry here serves: the platform
 * dialog, as AndPermission's wait dialog (the only caller) uses it.
 */
public class AppCompatDialog extends Dialog {

    public AppCompatDialog(Context context, int theme) {
        super(context, theme);
    }
}

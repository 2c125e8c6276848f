/*
 * Handles the permission result for a theme intent. When granted, it reads the theme package, id
 * and target package from the intent extras and wraps the apply step in a runnable stored in
 * runnables[0]. It then either parks that runnable on the launcher or runs it on the UI thread,
 * and removes the sticky broadcast. Denials show a permission dialog whose confirm either cancels
 * pending requests or starts the theme intent over.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenlanor.elegant.permission.PermissionDialog;
import com.zenlanor.elegant.permission.PermissionHelper;

class ThemeIntentDialogHandler extends PermissionHelper.GrantCallback {
    final Launcher launcher;
    final Intent intent;
    final Runnable[] runnables;
    final Context context;

    ThemeIntentDialogHandler(Launcher launcher, Intent intent, Runnable[] runnables, Context context){
        this.launcher = launcher;
        this.intent = intent;
        this.runnables = runnables;
        this.context = context;
    }

    @Override
    public void onAlwaysDenied() {
        PermissionDialog dialog = new PermissionDialog(launcher);
        dialog.setMessage(R.string.permission_theme_denied_message);
        dialog.setListener(new PermissionDialog.Listener() {

            @Override
            public void onConfirm() {
                // Permanent denial: confirming only cancels the pending permission requests for
                // context.
                PermissionHelper
                        .cancelRequests(context);
            }

            @Override
            public void onCancel() {

            }
        });
        // Any exception from show is printed and swallowed so the callback does not crash.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDenied() {
        PermissionDialog dialog = new PermissionDialog(launcher);
        dialog.setMessage(R.string.permission_theme_denied_message);
        dialog.setListener(new PermissionDialog.Listener() {

            @Override
            public void onConfirm() {
                // Plain denial: confirming starts handleThemeIntent over with the same context and
                // intent.
                launcher.handleThemeIntent(context, intent);
            }

            @Override
            public void onCancel() {
                // do nothing
            }
        });
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGranted() {
        final String themePackage = (String) intent.getExtras().get(
                "ThemePackage");
        final String onlyId = (String) intent.getExtras().get(
                "only_id");
        // The target package is saved on the launcher even when no theme package is present.
        launcher.pendingPackage = (String) intent.getExtras().get(
                "package");
        // runnables[0] is only replaced when a theme package is given; otherwise whatever the
        // caller left there is used.
        if (!TextUtils.isEmpty(themePackage)) {
            runnables[0] = new Runnable() {
                @Override
                public void run() {
                    launcher.applyThemePackage(themePackage, onlyId);
                }
            };
        }
        // Without a workspace view and theme list, nothing is scheduled here.
        if (runnables[0] != null && launcher.workspaceView != null
                && launcher.themeList != null) {
            // When resumed is true the runnable is parked in pendingRunnable; otherwise it is
            // posted with runOnUiThread.
            if (launcher.resumed) {
                launcher.pendingRunnable = runnables[0];
            } else {
                launcher.runOnUiThread(runnables[0]);
            }
        }
        try {
            // Removing the sticky broadcast keeps the same intent from being delivered again; any
            // Exception or Error is ignored.
            context.removeStickyBroadcast(intent);
        } catch (Exception | Error e) {
        }
    }
}

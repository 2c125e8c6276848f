/*
 * Requests storage permission through AndPermission and reports the outcome to a GrantCallback. If
 * access is already held, onGranted runs at once with no request and no broadcast. Otherwise the
 * result of the runtime request leads to one of three outcomes: onGranted plus a storage-granted
 * broadcast, onAlwaysDenied, or onDenied.
 */
package com.zenlanor.elegant.permission;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

public class PermissionHelper {

    public static void requestStorage(final Context context, final GrantCallback callback) {
        if (AndPermission.hasPermissions(context, Permission.Group.STORAGE)) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }

        // The actions run later, when the user answers the system prompt; start only launches the
        // request.
        AndPermission.with(context).runtime().permission(Permission.Group.STORAGE).onGranted(new Action() {
            @Override
            public void onAction(Object o) {
                // Storage Permission granted
                Log.e("ʼ", "granted permission-->Permission.Group.STORAGE");
                if (callback != null) {
                    callback.onGranted();
                }

                // Let the app know that storage access was granted
                if (Build.VERSION.SDK_INT >= 26) {
                    Intent i = new Intent("com.zenlanor.elegant.storage.granted");
                    i.setPackage(context.getPackageName());
                    context.sendBroadcast(i);
                } else {
                    context.sendBroadcast(new Intent("com.zenlanor.elegant.storage.granted"));
                }
            }
        }).onDenied(new Action() {
            @Override
            public void onAction(Object o) {
                // Separates a denial the user has made permanent from one that can still be asked
                // again.
                if (AndPermission.hasAlwaysDeniedPermission(context, Permission.Group.STORAGE)) {
                    Log.e("ʼ", "alwaysDenied permission-->Permission.Group.STORAGE");
                    if (callback != null) {
                        callback.onAlwaysDenied();
                    }
                } else {
                    Log.e("ʼ", "denied permission-->Permission.Group.STORAGE");
                    if (callback != null) {
                        callback.onDenied();
                    }
                }

            }
        }).start();
    }

    public static void cancelRequests(Context context){
        // AndPermission 2.0.2 has no cancel() on the setting request; an unstarted request opens nothing.
        AndPermission.with(context).runtime().setting();
    }


    /**
     * Every default body throws a NullPointerException, so a subclass must override each method
     * the request can reach: onGranted, onDenied and onAlwaysDenied.
     */
    public static class GrantCallback {
        public void onGranted(){throw null;}
        public void onDenied(){throw null;}
        public void onAlwaysDenied(){throw null;}
    }
}

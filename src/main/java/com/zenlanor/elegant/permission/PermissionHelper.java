package com.zenlanor.elegant.permission;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.yanzhenjie.permission.u2be_2;

public class PermissionHelper {

    public static void requestStorage(final Context context, final GrantCallback callback) {
        // If the permission is already held, success is reported at once and no request starts.
        if (com.yanzhenjie.permission.u2bc_2.ʼ(context, u2be_2.ʼ)) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }

        com.yanzhenjie.permission.u2bc_2.ʻ(context).ʼ().ʻ(u2be_2.ʼ).ʻ(new com.yanzhenjie.permission.u2bb_2() {
            @Override
            public void ʻ(Object o) {
                // Storage Permission granted
                Log.e("ʼ", "granted permission-->Permission.Group.STORAGE");
                if (callback != null) {
                    callback.onGranted();
                }

                // Let the app know that storage access was granted
                if (Build.VERSION.SDK_INT >= 26) {
                    // From API 26 manifest receivers no longer get implicit broadcasts, so the
                    // intent is scoped to this package.
                    Intent i = new Intent("com.zenlanor.elegant.storage.granted");
                    i.setPackage(context.getPackageName());
                    context.sendBroadcast(i);
                }
            }
        }).ʼ(new com.yanzhenjie.permission.u2bb_2() {
            @Override
            public void ʻ(Object o) {
                // Chooses between onAlwaysDenied and onDenied. A null callback means the result is
                // only logged.
                if (com.yanzhenjie.permission.u2bc_2.ʻ(context, u2be_2.ʼ)) {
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
        ((com.yanzhenjie.permission.u2cb.u2c8.u2bb_2) com.yanzhenjie.permission.u2bc_2.ʻ(context).ʼ().ʻ())
                .ʼ();
    }


    /**
     * Each method throws NullPointerException unless overridden, so a subclass must override all
     * three it can receive.
     */
    public static class GrantCallback {
        public void onGranted(){throw null;}
        public void onDenied(){throw null;}
        public void onAlwaysDenied(){throw null;}
    }
}

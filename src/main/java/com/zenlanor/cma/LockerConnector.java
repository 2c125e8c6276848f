/*
 * Keeps one process-wide binding to an external lock screen app's AIDL service and forwards show,
 * hide and isShowing calls to it. bindLockerService first starts that app's activity, then binds
 * its service 500 ms later on the launcher's handler. onServiceConnected stores the interface and
 * links to binder death, and binderDied clears it and binds again. Each public call reads the
 * service field once into a local, and does nothing or returns false while that is null.
 */
package com.zenlanor.cma;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import app.lockscreen.aidl.LockScreen;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.elegant.ThemeUtils;

public class LockerConnector implements IBinder.DeathRecipient, ServiceConnection {
    private static volatile LockerConnector instance;
    private final Context context;
    /**
     * Null until onServiceConnected runs, and set back to null on disconnect or binder death.
     * Methods copy it to a local first, so a reset between the null check and the call cannot make
     * the call hit null.
     */
    private LockScreen service;

    private LockerConnector(Context context2) {
        this.context = context2.getApplicationContext();
    }

    @Override
    public void binderDied() {
        LockScreen current = this.service;
        if (current != null) {
            current.asBinder().unlinkToDeath(this, 0);
            // Clearing the field first lets the null check in bindLockerService pass, so a new
            // bind actually starts.
            this.service = null;
            bindLockerService();
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service2) {
        this.service = LockScreen.Stub.asInterface(service2);
        try {
            // Registers binderDied, so a crash of the remote process leads to a rebind.
            // onServiceDisconnected by itself only clears the field.
            service2.linkToDeath(this, 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        this.service = null;
    }

    public void lockScreen() {
        LockScreen current = this.service;
        if (current != null) {
            try {
                current.show();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void unlockScreen() {
        LockScreen current = this.service;
        if (current != null) {
            try {
                current.hide();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isLockerActive() {
        // When the locker package is not installed, this returns false without trying to bind.
        if (context == null || !ThemeUtils.isPackageInstalled(context, "com.clauncher.ios.stylish.theme.iphone.galaxy.doubletap.screen.locker")) {
            return false;
        }
        LockScreen current = this.service;
        if (current != null) {
            try {
                return current.isShowing();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            // With no service yet, this call starts a bind and still answers false. A later call
            // sees the real state once onServiceConnected has run.
            bindLockerService();
        }

        return false;
    }

    public static LockerConnector getInstance(Context context) {
        // Returns null for a null context. Otherwise the first non-null caller's context builds
        // the instance, and contexts passed later are ignored.
        if (context == null) {
            return null;
        }

        if (instance == null) {
            synchronized (LockerConnector.class) {
                instance = new LockerConnector(context);
            }
        }

        return instance;
    }

    public void bindLockerService() {
        if (context != null && service == null) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.clauncher.ios.stylish.theme.iphone.galaxy.doubletap.screen.locker", "com.clauncher.ios.stylish.theme.iphone.galaxy.doubletap.screen.locker.HideActivity"));
            // NEW_TASK is needed because the application context has no activity task to start
            // into.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
                context.startActivity(intent);
            } catch (Throwable th) {
                Log.e("marel", th.getMessage() + "");
            }

            // When there is no launcher instance, the activity is still started but no bind is
            // scheduled.
            if (Launcher.getInstance() != null) {
                // Bind shortly after the locker's activity was started
                Launcher.getInstance().handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName("com.clauncher.ios.stylish.theme.iphone.galaxy.doubletap.screen.locker", "com.clauncher.ios.stylish.theme.iphone.galaxy.doubletap.screen.locker.LockScreenService"));
                        // Flags 0 leave out BIND_AUTO_CREATE, so the connection arrives only once
                        // the service is running.
                        context.bindService(intent, LockerConnector.this, 0);
                    }
                }, 500);
            }
        }

    }
}

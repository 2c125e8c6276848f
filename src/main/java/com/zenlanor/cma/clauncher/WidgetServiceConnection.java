/*
 * Binds the widget service for the launcher. On connect it wraps the binder into the static
 * Launcher.widgetService, which every Launcher shares, then starts the loaders and marks the
 * service bound. On disconnect it clears only the static reference.
 */
package com.zenlanor.cma.clauncher;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.zenlanor.cma.cmawidget.service.ICmaWidgetService;

class WidgetServiceConnection implements ServiceConnection {
    final Launcher launcher;

    WidgetServiceConnection(Launcher launcher){
        this.launcher = launcher;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Launcher.widgetService = ICmaWidgetService.Stub.asInterface(service);
        launcher.startLoaders();
        launcher.widgetBound = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Launcher.widgetService = null;
    }
}

package com.zenlanor.elegant.data;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.zenlanor.elegant.ThemeUtils;
import com.zenlanor.elegant.model.ThemeInfoModel;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Background upkeep of the local theme data. Each start checks, off the main thread, that theme
 * resources can be stored (otherwise the insufficient-storage toast is shown), then saves the
 * stored themes again in download order, oldest first, and stops.
 */
public class ElegantDataService extends Service {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    refreshThemes();
                } finally {
                    stopSelf(startId);
                }
            }
        }).start();
        return START_NOT_STICKY;
    }

    private void refreshThemes() {
        if (ThemeUtils.getResourceDir(this, ".ThemeResources") == null) {
            mainHandler.post(new InsufficientToastTask(this));
            return;
        }
        ArrayList<ThemeInfoModel> themes = ElegantDataStore.queryThemes(this, null, null);
        if (themes == null) {
            return;
        }
        Collections.sort(themes, new ThemeOrderComparator(this));
        ThemeUtils.updateThemeList(this, themes);
    }
}

/*
 * Factory reset of the launcher, run on a background thread. It empties the favorites, workspace
 * and hotseat tables and deletes shared preferences, caches and private files. It then writes a
 * fresh launcher.preferences holding the current locale, mcc and mnc. Next it applies the default
 * theme, sets the reset and all-apps flags, and clears and reseeds preferences, and finally it
 * calls DesktopSettings.onResetSettingsFinished on the UI thread.
 */
package com.zenlanor.cma.clauncher;

import ad.mobo.base.BaseUtil;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Environment;

import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.SystemUtils;
import com.zenlanor.cma.theme.ThemeUtil;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

class ResetSettingsThread extends Thread {
    final DesktopSettings settings;

    ResetSettingsThread(DesktopSettings settings){
        this.settings = settings;
    }

    @Override
    public void run() {
        settings.getContentResolver().delete(FavoritesContract.CONTENT_URI, null, null);
        settings.getContentResolver().delete(WorkspaceContract.CONTENT_URI, null, null);
        settings.getContentResolver().delete(HotseatContract.CONTENT_URI, null, null);

        // shared_prefs sits beside the files directory under the app's data directory, so its path
        // is built from the files directory's parent.
        BaseUtil.deleteRecursive(new File(settings.getFilesDir().getParent() + "/shared_prefs"), false);
        BaseUtil.deleteRecursive(settings.getCacheDir(), false);
        // External cache is only touched when external storage is mounted.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            BaseUtil.deleteRecursive(settings.getExternalCacheDir(), false);
        // Files are deleted before launcher.preferences is written, so the new file survives the
        // reset.
        BaseUtil.deleteRecursive(settings.getFilesDir(), false);
        Configuration configuration = settings.getResources().getConfiguration();
        String localeString = configuration.locale.toString();
        int mcc = configuration.mcc;
        int mnc = configuration.mnc;
        DataOutputStream dos = null;
        try {
            dos = new DataOutputStream(settings.openFileOutput("launcher.preferences", Context.MODE_PRIVATE));
            // Written as a UTF string and then two ints; a reader must use the same order.
            dos.writeUTF(localeString);
            dos.writeInt(mcc);
            dos.writeInt(mnc);
            dos.flush();
        } catch (FileNotFoundException e) {
            // ignore
        } catch (IOException e) {
            // On a write error the partial file is deleted so no half-written record is left.
            settings.getFileStreamPath("launcher.preferences").delete();
        } finally {
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        ThemeUtil.applyThemeFromPath((LauncherApplication) settings.getApplication(), "theme_default");
        SystemUtils.createResetFlag(settings);
        SystemUtils.createAllAppsFlag(settings);
        // clearAll runs before the two setters so those values are not wiped.
        PreferencesManager.getInstance().clearAll();
        PreferencesManager.getInstance().setIconSortingNew(false);
        PreferencesManager.getInstance().setReset(true);

        // The finish callback is posted to the UI thread because this method runs on the worker
        // thread.
        settings.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DesktopSettings.onResetSettingsFinished(settings);
            }
        });
    }
}

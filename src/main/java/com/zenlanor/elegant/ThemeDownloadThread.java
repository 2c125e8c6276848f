/*
 * Runs a theme download on its own thread. The caller supplies the model, key and callback up
 * front, and run passes the model's URL to DownloadManager under the "theme" type.
 */
package com.zenlanor.elegant;

import android.content.Context;

import com.zenlanor.elegant.download.DownloadCallback;
import com.zenlanor.elegant.download.DownloadManager;
import com.zenlanor.elegant.model.ThemeInfoModel;

final class ThemeDownloadThread extends Thread {
    final Context context;
    final ThemeInfoModel model;
    final String themeKey;
    final DownloadCallback callback;

    ThemeDownloadThread(Context context, ThemeInfoModel model, String themeKey,
                        DownloadCallback callback) {
        this.context = context;
        this.model = model;
        this.themeKey = themeKey;
        this.callback = callback;
    }

    @Override
    public void run() {
        DownloadManager.startDownload("theme", model.url, themeKey, callback);
    }
}

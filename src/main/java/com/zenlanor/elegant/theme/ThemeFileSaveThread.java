/*
 * Background thread that downloads a theme's thumbnail into the given file through the shared
 * WallpaperRequestManager; the MyThemes argument is not stored.
 */
package com.zenlanor.elegant.theme;

import com.zenlanor.elegant.WallpaperRequestManager;
import com.zenlanor.elegant.model.ThemeInfoModel;

import java.io.File;

class ThemeFileSaveThread extends Thread {
    final ThemeInfoModel theme;
    final File file;

    ThemeFileSaveThread(MyThemes owner, ThemeInfoModel theme, File file) {
        this.theme = theme;
        this.file = file;
    }

    @Override
    public void run() {
        WallpaperRequestManager.getInstance().downloadToFile(this.theme.thumbnail, this.file);
    }
}

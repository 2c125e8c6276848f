/*
 * Builds the local wallpaper list on a background thread. A stored wallpaper record is kept only
 * if its file, named by encoding the record's url, exists in either of two resource directories.
 * Files in the default wallpaper directory that no kept record claims are added as new units. The
 * merged list is sorted newest first by UnitDateComparator.
 */
package com.zenlanor.elegant.wallpaper2;

import android.content.Context;

import com.zenlanor.elegant.ThemeUtils;
import com.zenlanor.elegant.data.ElegantDataStore;
import com.zenlanor.elegant.model.WallPaperUnit;
import common.base.util.codec.FileNameEncoder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocalWallpaperLoader extends ListLoader {
    private Context context;

    public LocalWallpaperLoader(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Collects the stored wallpapers whose files still exist together with the
     * files found in the default directory, newest first.
     */
    @Override
    public Object loadInBackground() {
        List<WallPaperUnit> array = new ArrayList<>();
        List<WallPaperUnit> invalidArray = new ArrayList<>();

        // 取出默认目录里的图片
        List<String> defaultFiles = ThemeUtils.getLocalWallpapers(context);

        // A null result skips the record pass, so only default-directory files are listed.
        List<WallPaperUnit> localWpList = ElegantDataStore.queryWallpapers(context, null, null);
        if (localWpList != null) {
            for (WallPaperUnit localWP : localWpList) {
                // Look for the wallpaper file in both the elegant and the download directory
                String fileName = FileNameEncoder.encode(localWP.url);
                File elegantDirFile = ThemeUtils.getFile(ThemeUtils.getThemeBaseDir(context), ".WallpaperResources", fileName);
                File elegantDownloadDirFile = ThemeUtils.getFile(ThemeUtils.getThemeRootPath(context), ".WallpaperResources", fileName);
                // 此数据库数据有效
                if ((elegantDownloadDirFile != null && elegantDownloadDirFile.exists()) || (elegantDirFile != null &&elegantDirFile.exists())) {
                    // When the file exists in both places, the second check wins and localPath
                    // ends as the elegant-directory path. Each path that is found is removed from
                    // defaultFiles so the same image is not added again below.
                    if (elegantDownloadDirFile != null && elegantDownloadDirFile.exists()) {
                        localWP.localPath = elegantDownloadDirFile.getAbsolutePath();
                        defaultFiles.remove(localWP.localPath);
                    }
                    if (elegantDirFile != null && elegantDirFile.exists()) {
                        localWP.localPath = elegantDirFile.getAbsolutePath();
                        defaultFiles.remove(localWP.localPath);
                    }

                    // Skips a unit that WallPaperUnit.equals finds already in the list.
                    if (!array.contains(localWP)) {
                        array.add(localWP);
                    }
                } else {
                    // 无效的数据
                    invalidArray.add(localWP);
                }
            }
        }

        // 这些图片都是本地找到的图片
        if (!defaultFiles.isEmpty()) {
            for (String file : defaultFiles) {
                WallPaperUnit stand = new WallPaperUnit();
                stand.localPath = file;
                // The path doubles as the url, since these files have no stored record.
                stand.url = file;
                // File.lastModified returns 0 for a missing file, which sorts that unit last.
                stand.modifiedTime = new File(file).lastModified();
                array.add(stand);
            }
        }

        Collections.sort(array, new UnitDateComparator(this));

        return array;
    }
}

package com.zenlanor.cma.storage;

import android.content.Context;

import com.zenlanor.cma.context.AppContext;

import java.io.File;
import java.util.Locale;

/**
 * The folder-background image store (downloaded folder covers and pictures picked from the
 * gallery), kept in the app's external files under "folder_bg", and a readable form of file
 * sizes.
 */
public class FileSizeFormatter {

    static final String GALLERY_DIR_NAME = "folder_bg";

    private FileSizeFormatter() {
    }

    /**
     * The image directory, created when missing: the app's external files directory, or its
     * internal files directory when no external storage is available.
     */
    public static File getGalleryDir() {
        Context context = AppContext.getInstance();
        File dir = context.getExternalFilesDir(GALLERY_DIR_NAME);
        if (dir == null) {
            dir = new File(context.getFilesDir(), GALLERY_DIR_NAME);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** The directory that folder-cover downloads go to; the same store as {@link #getGalleryDir()}. */
    public static File getImageDirectory() {
        return getGalleryDir();
    }

    /**
     * Gives a finished image its final name in the image directory, replacing an older file of
     * that name. Returns whether the rename worked.
     */
    public static boolean renameGalleryFile(File file, String name) {
        File dest = new File(getGalleryDir(), name);
        if (dest.equals(file)) {
            return true;
        }
        if (dest.exists()) {
            dest.delete();
        }
        return file.renameTo(dest);
    }

    /** Keeps a downloaded cover (saved as "key.img") under its key. */
    public static boolean cacheImage(File file, String key) {
        return renameGalleryFile(file, key);
    }

    /** A size for people to read: "512 B", "1.5 KB", "12.3 MB", "1.1 GB". */
    public static String format(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }
}

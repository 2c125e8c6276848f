package com.zenlanor.cma.clauncher.menu.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zenlanor.cma.util.IdEncoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Two-level bitmap cache: an LRU cache in memory (sized in kilobytes) and PNG files in a folder
 * of the app's cache directory. Both levels are set up on first use, so the parameters may still
 * be changed after the cache is made.
 */
public class ImageCache {

    /** Where and how big the cache is. */
    public static class ImageCacheParams {
        /** Memory cache size in kilobytes. */
        public int cacheSize = 5 * 1024;
        public final File diskCacheDir;

        public ImageCacheParams(Context context, String uniqueName) {
            diskCacheDir = new File(context.getCacheDir(), uniqueName);
        }
    }

    private final ImageCacheParams params;
    private BitmapLruCache memoryCache;
    private final Object diskLock = new Object();

    public ImageCache(ImageCacheParams params) {
        this.params = params;
    }

    private synchronized BitmapLruCache memoryCache() {
        if (memoryCache == null) {
            memoryCache = new BitmapLruCache(this, Math.max(1, params.cacheSize));
        }
        return memoryCache;
    }

    /** The bitmap in memory for this key, or null. */
    public Bitmap get(String key) {
        if (key == null) {
            return null;
        }
        return (Bitmap) memoryCache().get(key);
    }

    /** Keeps the bitmap in memory and writes it to disk when it is not there yet. */
    public void put(String key, Bitmap bitmap) {
        if (key == null || bitmap == null) {
            return;
        }
        memoryCache().put(key, bitmap);
        synchronized (diskLock) {
            File file = diskFile(key);
            if (file == null || file.exists()) {
                return;
            }
            OutputStream out = null;
            try {
                out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                file.delete();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        // nothing more to do
                    }
                }
            }
        }
    }

    /** The bitmap stored on disk for this key, or null. Call it off the main thread. */
    public Bitmap getBitmapFromDiskCache(String key) {
        if (key == null) {
            return null;
        }
        synchronized (diskLock) {
            File file = diskFile(key);
            if (file == null || !file.exists()) {
                return null;
            }
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        }
    }

    /** Files are written as soon as they are put, so there is nothing left to write. */
    public void flush() {
    }

    public void clearMemory() {
        synchronized (this) {
            if (memoryCache != null) {
                memoryCache.evictAll();
            }
        }
    }

    /** Empties both levels. */
    public void clearCache() {
        clearMemory();
        synchronized (diskLock) {
            File[] files = params.diskCacheDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
        }
    }

    /** Drops the memory level; the files stay for the next cache on this folder. */
    public void close() {
        clearMemory();
    }

    /** The file for a key (its MD5 name), with the folder made when missing; null if it cannot be. */
    private File diskFile(String key) {
        File dir = params.diskCacheDir;
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, IdEncoder.encode(key));
    }
}

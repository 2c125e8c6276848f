// Stand-in for the memory bitmap cache of the app's customised Volley build (not published; the
// code named it com.android.volley.custom.u2bb_2). An LRU cache sized as a fraction of the VM's
// memory, used as the served Volley ImageLoader's ImageCache.
package com.android.volley.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapLruCache implements ImageLoader.ImageCache {

    private final LruCache<String, Bitmap> cache;

    /**
     * @param memFraction share of Runtime.maxMemory() the cache may hold, e.g. 0.2F for a fifth;
     *                    kept between 0.01 and 0.8
     */
    public BitmapLruCache(Context context, float memFraction) {
        float fraction = Math.max(0.01F, Math.min(0.8F, memFraction));
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024L * fraction);
        cache = new LruCache<String, Bitmap>(Math.max(1, maxKb)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                int kb = value.getByteCount() / 1024;
                return kb == 0 ? 1 : kb;
            }
        };
    }

    @Override
    public Bitmap getBitmap(String url) {
        return url == null ? null : cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        if (url != null && bitmap != null) {
            cache.put(url, bitmap);
        }
    }

    public Bitmap remove(String key) {
        return key == null ? null : cache.remove(key);
    }

    /** Drops every cached bitmap. */
    public void evictAll() {
        cache.evictAll();
    }
}

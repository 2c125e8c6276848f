/*
 * Bitmap LRU cache that measures entries in kilobytes, so maxSize is a kilobyte budget.
 */
package com.zenlanor.cma.clauncher.menu.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * LRU cache of bitmaps, sized in kilobytes.
 */
class BitmapLruCache extends LruCache {
	BitmapLruCache(ImageCache imageCache, int maxSize) {
		super(maxSize);
	}

	@Override
	protected int sizeOf(Object key, Object bitmap) {
		int byteCount = ((Bitmap) bitmap).getByteCount();
		int kByteCount = byteCount / 1024;
		// A bitmap under 1024 bytes is counted as 1; for example, 600 bytes divides to 0 and
		// becomes 1.
		return kByteCount == 0 ? 1 : kByteCount;
	}
}

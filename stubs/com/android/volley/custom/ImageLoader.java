// Stand-in for the image loader of the app's customised Volley build (not published). Like the
// served Volley ImageLoader it answers from a memory cache or downloads through a request queue,
// and it adds what the app's code uses: images are handed over as BitmapDrawables, a local file
// given with the request is read instead of the network, and a listener names its ImageView so a
// newer request for the same view cancels the older one.
package com.android.volley.custom;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

    public interface ImageListener extends Response.ErrorListener {
        /**
         * Called once at once (isImmediate true; the bitmap is null unless it was cached) and, when
         * the image had to be loaded, once more with the loaded image.
         */
        void onResponse(ImageContainer response, boolean isImmediate);

        /** The view the image is for, or null. */
        ImageView getImageView();
    }

    /** One request and, once loaded, its image. */
    public class ImageContainer {
        private BitmapDrawable bitmap;
        private final String requestUrl;
        private final ImageListener listener;
        private ImageRequest request;
        private boolean canceled;

        ImageContainer(BitmapDrawable bitmap, String requestUrl, ImageListener listener) {
            this.bitmap = bitmap;
            this.requestUrl = requestUrl;
            this.listener = listener;
        }

        public BitmapDrawable getBitmap() {
            return bitmap;
        }

        public String getRequestUrl() {
            return requestUrl;
        }

        public void cancelRequest() {
            canceled = true;
            if (request != null) {
                request.cancel();
            }
        }
    }

    private static final ExecutorService FILE_DECODER = Executors.newSingleThreadExecutor();

    private final RequestQueue requestQueue;
    private final com.android.volley.toolbox.ImageLoader.ImageCache cache;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<ImageView, ImageContainer> viewRequests = new WeakHashMap<ImageView, ImageContainer>();

    public ImageLoader(RequestQueue queue, com.android.volley.toolbox.ImageLoader.ImageCache imageCache) {
        this.requestQueue = queue;
        this.cache = imageCache;
    }

    /**
     * Memory-cache key of an image at a given maximum size, e.g. "#W100#H80http://a/b.jpg".
     */
    public static String getCacheKey(String url, int maxWidth, int maxHeight) {
        return new StringBuilder(url == null ? 4 : url.length() + 12).append("#W").append(maxWidth)
                .append("#H").append(maxHeight).append(url).toString();
    }

    /**
     * Loads the image of url, scaled down to fit maxWidth x maxHeight (0 for no limit). When
     * localFile exists, the image is read from it and url only names it; otherwise url is
     * downloaded. Must be called on the main thread; listeners are called there.
     */
    public ImageContainer get(String url, final ImageListener listener, final int maxWidth, final int maxHeight,
                              final File localFile) {
        final String cacheKey = getCacheKey(url, maxWidth, maxHeight);
        ImageView view = listener.getImageView();
        if (view != null) {
            ImageContainer previous = viewRequests.remove(view);
            if (previous != null) {
                previous.cancelRequest();
            }
        }

        Bitmap cached = cache == null ? null : cache.getBitmap(cacheKey);
        if (cached != null) {
            ImageContainer container = new ImageContainer(new BitmapDrawable(getResources(), cached), url, listener);
            listener.onResponse(container, true);
            return container;
        }

        final ImageContainer container = new ImageContainer(null, url, listener);
        listener.onResponse(container, true);
        if (view != null) {
            viewRequests.put(view, container);
        }

        if (localFile != null && localFile.exists()) {
            FILE_DECODER.execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap;
                    try {
                        bitmap = decodeFile(localFile, maxWidth, maxHeight);
                    } catch (OutOfMemoryError e) {
                        bitmap = null;
                    }
                    final Bitmap result = bitmap;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            deliver(container, cacheKey, result,
                                    result == null ? new VolleyError("Cannot decode " + localFile) : null);
                        }
                    });
                }
            });
            return container;
        }

        if (url == null || !URLUtil.isNetworkUrl(url)) {
            deliver(container, cacheKey, null, new VolleyError("No image source for " + url));
            return container;
        }
        ImageRequest request = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                deliver(container, cacheKey, response, null);
            }
        }, maxWidth, maxHeight, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                deliver(container, cacheKey, null, error);
            }
        });
        container.request = request;
        if (requestQueue instanceof ImageRequestQueue) {
            ((ImageRequestQueue) requestQueue).addImageRequest(request);
        } else {
            requestQueue.add(request);
        }
        return container;
    }

    private void deliver(ImageContainer container, String cacheKey, Bitmap bitmap, VolleyError error) {
        ImageView view = container.listener.getImageView();
        if (view != null && viewRequests.get(view) == container) {
            viewRequests.remove(view);
        }
        if (container.canceled) {
            return;
        }
        if (bitmap == null) {
            container.listener.onErrorResponse(error != null ? error : new VolleyError("No image"));
            return;
        }
        if (cache != null) {
            cache.putBitmap(cacheKey, bitmap);
        }
        container.bitmap = new BitmapDrawable(getResources(), bitmap);
        container.listener.onResponse(container, false);
    }

    private Resources getResources() {
        return requestQueue instanceof ImageRequestQueue ? ((ImageRequestQueue) requestQueue).getResources() : null;
    }

    /**
     * Decodes a file at the smallest power-of-two sample size that still covers the wanted size.
     */
    private static Bitmap decodeFile(File file, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sample = 1;
        if (maxWidth > 0 || maxHeight > 0) {
            while ((maxWidth <= 0 || options.outWidth / (sample * 2) >= maxWidth)
                    && (maxHeight <= 0 || options.outHeight / (sample * 2) >= maxHeight)) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }
}

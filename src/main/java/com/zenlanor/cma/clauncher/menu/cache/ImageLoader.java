/*
 * Downloads an image over HTTP and decodes it smaller, as this loader's override of processBitmap.
 * The data object is turned into an address string and download reads the whole response body into
 * a byte array. The bytes are then decoded twice: once for size only, then with a power-of-two
 * sample size. A non-200 reply or any IOException gives null.
 */
package com.zenlanor.cma.clauncher.menu.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads images from web addresses into ImageViews, scaled down to about the given size in
 * pixels, through the image cache.
 */
public class ImageLoader extends ImageWorker {

    /**
     * Applied to both the connect and each read, so a slow stream can run longer than ten seconds
     * overall.
     */
    static final int TIMEOUT_MS = 10000;

    private final int imageSize;

    public ImageLoader(Context context, int imageSize) {
        super(context);
        this.imageSize = imageSize;
    }

    /** Downloads the image at String.valueOf(data); null when it cannot be had. */
    @Override
    protected Bitmap processBitmap(Object data) {
        byte[] bytes = download(String.valueOf(data));
        if (bytes == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Fills only outWidth and outHeight; for bytes that are not an image they stay negative,
        // the loop never runs, and the second decode returns null.
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        // Example: a 1000x800 image with imageSize 200 ends at 4 (250 and 200 pass, 125 fails),
        // decoding about 250x200.
        int sampleSize = 1;
        // The largest power of two that keeps both sides at least imageSize.
        while (options.outWidth / (sampleSize * 2) >= imageSize
                && options.outHeight / (sampleSize * 2) >= imageSize) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    static byte[] download(String address) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        } finally {
            // Runs on every path, including the early null returns.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

package com.zenlanor.elegant.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.zenlanor.elegant.widget.WallpaperPreviewImageView;

import java.io.File;

/**
 * A model that has a picture to show: getImageUrl gives its URL. The static helpers are the
 * image-loading utilities the store's request manager and preview listener call through this type.
 */
public interface Thumbnailable {

    String getImageUrl();

    /**
     * Shows a wallpaper in the preview view: the bitmap is scaled to the screen height (or to the
     * screen width when it would be narrower than the screen), centred horizontally through the
     * image matrix, and set as the view's drawable.
     *
     * @return the scaled image width in pixels, e.g. 2160 for a 2:1 wallpaper on a 1080 x 1920
     * screen; 0 without a bitmap
     */
    static float computeScale(Context context, BitmapDrawable drawable, WallpaperPreviewImageView view) {
        Bitmap bitmap = drawable.getBitmap();
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return 0;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float scale = (float) metrics.heightPixels / bitmap.getHeight();
        float scaledWidth = bitmap.getWidth() * scale;
        if (scaledWidth < metrics.widthPixels) {
            scale = (float) metrics.widthPixels / bitmap.getWidth();
            scaledWidth = metrics.widthPixels;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((metrics.widthPixels - scaledWidth) / 2, 0);
        view.setScaleType(ImageView.ScaleType.MATRIX);
        view.setImageDrawable(drawable);
        view.setImageMatrix(matrix);
        view.invalidate();
        return scaledWidth;
    }

    /**
     * Directory for the store's disk caches: the app's external cache directory while external
     * storage is mounted, the internal cache directory otherwise.
     */
    static File getDiskCacheDir(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        return dir != null ? dir : context.getCacheDir();
    }

    /**
     * Upper-case ISO country code of the SIM, e.g. "US"; "" when there is no SIM country.
     */
    static String getSimCountry(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String code = tm == null ? null : tm.getSimCountryIso();
        return code == null ? "" : code.toUpperCase(java.util.Locale.US);
    }
}

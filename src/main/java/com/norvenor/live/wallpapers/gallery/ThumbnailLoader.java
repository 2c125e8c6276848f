/*
 * Derives one thumbnail size from the screen in its constructor, then has Glide load each image
 * into an ImageView at that size with a placeholder and center crop.
 */
package com.norvenor.live.wallpapers.gallery;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norvenor.live.wallpapers.R;

public class ThumbnailLoader {
    private int imageWidth;
    private int imageHeight;

    public ThumbnailLoader(Context context) {
        int interval = R.dimen.size_10dp;
        imageWidth = -1;
        imageHeight = -1;

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int[] wallpaperSize = new int[]{dm.widthPixels, dm.heightPixels};
        // Takes half the screen width minus the size_10dp dimension in pixels, and scales the
        // height to keep the screen's aspect ratio. For example, on 1080x2340 with that dimension
        // at 30px, width is 540-30=510 and height is 2340*510/1080=1105.
        final float w = wallpaperSize[0] / 2.0f - context.getResources().getDimension(interval);
        imageWidth = (int) w;
        imageHeight = (int) (wallpaperSize[1] * w / wallpaperSize[0]);
    }

    public void load(ImageView view, String url) {
        int res = R.drawable.default_thumb;

        // Only width is compared before resizing, and the view must already have layout params, as
        // inflated rows do.
        if (view.getLayoutParams().width != imageWidth) {
            view.getLayoutParams().width = imageWidth;
            view.getLayoutParams().height = imageHeight;
            view.invalidate();
        }

        Glide.with(view.getContext())
                .load(url)
                .placeholder(res)
                .override(imageWidth, imageHeight)
                .centerCrop()
                .into(view);
    }
}

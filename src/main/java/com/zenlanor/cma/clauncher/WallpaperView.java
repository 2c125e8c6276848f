/*
 * View that draws the wallpaper bitmap scaled to cover the view and placed by fractional offsets;
 * in parallax mode the drawing area is enlarged and shifted by parallax factors. onDraw fetches
 * the bitmap from WorkspaceUtils whenever none is held or the held one is recycled, and
 * clearBitmap drops it so the next draw fetches it again. setOffset and enableParallax change
 * state under a lock and redraw through postInvalidate, which works off the UI thread.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

public class WallpaperView extends View {
    private Bitmap wallpaperBitmap;
    /**
     * -1 marks the size as unknown; onDraw draws nothing until both sizes are positive.
     */
    int bitmapWidth = -1;
    int bitmapHeight = -1;
    /**
     * Negative offsets, the starting state, stop drawing until setOffset or enableParallax sets
     * them.
     */
    float offsetX = -1;
    float offsetY = -1;
    float scale = 1;
    private boolean parallaxEnabled = false;
    private float parallaxX = 0;
    private float parallaxY = 0;
    private final Object lock = new Object[0];
    private RectF drawRect = new RectF();

    public WallpaperView(Context context) {
        super(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        if (wallpaperBitmap == null || wallpaperBitmap.isRecycled()) {
            wallpaperBitmap = null;
            bitmapWidth = -1;
            bitmapHeight = -1;
            wallpaperBitmap = WorkspaceUtils.getWallpaperBitmap();
            if (null != wallpaperBitmap && !wallpaperBitmap.isRecycled()) {
                bitmapWidth = wallpaperBitmap.getWidth();
                bitmapHeight = wallpaperBitmap.getHeight();
            }
        }

        if (offsetX < 0 || offsetY < 0)
            return;

        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (viewWidth == 0 || viewHeight == 0 || bitmapWidth <= 0 || bitmapHeight <= 0)
            return;
        //find the scale of the bitmap so that it will cover the whole screen
        int vWidth = viewWidth > viewHeight ? viewHeight : viewWidth;
        int vHeight = viewWidth > viewHeight ? viewWidth : viewHeight;
        // Never below 1. Example: view 1080x1920, bitmap 2160x1920 gives max(1, 0.5, 1.0) = 1;
        // leftSpace = -1080, so offsetX 0.5 draws from -540 to 1620.
        scale = Math.max(1, Math.max((float) vWidth / (float) bitmapWidth, (float) vHeight / (float) bitmapHeight));
        int leftSpace = vWidth - (int) (bitmapWidth * scale);
        int topSpace = vHeight - (int) (bitmapHeight * scale);
        // A NaN offsetX centres the bitmap horizontally; offsetY has no such case.
        if (!Float.isNaN(offsetX))
            leftSpace = (int) (leftSpace * offsetX);
        else
            leftSpace = leftSpace / 2;
        topSpace = (int) (topSpace * offsetY);
        float left = (float) leftSpace;
        float right = (float) wallpaperBitmap.getWidth() * scale + leftSpace;
        float top = (float) topSpace;
        float bottom = (float) wallpaperBitmap.getHeight() * scale + topSpace;
        RectF rect = drawRect;
        rect.set(left, top, right, bottom);
        // Adds 10% of the view width on each side and 5% of the height above and below, then
        // shifts by factor times that margin, e.g. width 1080 with parallaxX 0.5 moves right 54.
        if (parallaxEnabled) {
            float hSpace = getWidth() * 0.1f;
            float vSpace = getHeight() * 0.05f;
            rect.set(left - hSpace, top - vSpace, right + hSpace, bottom + vSpace);
            rect.offset(parallaxX * hSpace, parallaxY * vSpace);
        }
        if (wallpaperBitmap != null && !wallpaperBitmap.isRecycled())
            canvas.drawBitmap(wallpaperBitmap, null, rect, null);
    }

    /**
     * Forces horizontal centring and top alignment. It redraws only when the mode, offsets or
     * parallax factors change.
     */
    public void enableParallax(float parallaxX, float parallaxY) {
        synchronized (lock) {
            // changed is true when parallax was off or the offsets were not already 0.5 and 0.
            boolean changed = !parallaxEnabled || offsetX != 0.5f || offsetY != 0;
            parallaxEnabled = true;
            offsetX = 0.5f;
            offsetY = 0;
            if (this.parallaxX != parallaxX || this.parallaxY != parallaxY)
            {
                this.parallaxX = parallaxX;
                this.parallaxY = parallaxY;
                changed = true;
            }
            if (changed)
                postInvalidate();
        }
    }

    public void setOffset(float x, float y) {
        synchronized (lock) {
            // Parallax is always switched off, but a redraw is posted only when an offset changes.
            parallaxEnabled = false;
            if (offsetX != x || offsetY != y) {
                this.offsetX = x;
                this.offsetY = y;
                postInvalidate();
            }
        }
    }

    public void clearBitmap() {
        // Only the reference is dropped; the bitmap is not recycled here.
        wallpaperBitmap = null;
        bitmapWidth = -1;
        bitmapHeight = -1;
        postInvalidate();
    }
}

/*
 * Wraps one Bitmap as a Drawable that draws either stretched to its bounds or, once setRects has
 * supplied rectangles, as a source region copied into a destination rectangle. Alpha, color filter
 * and bitmap filtering are all forwarded to a single Paint used by every draw. Intrinsic and
 * minimum sizes report the bitmap's pixel size, or 0 when built with null. Drawing does nothing
 * after recycleBitmap has recycled the bitmap.
 */
package com.zenlanor.cma.clauncher;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class BitmapHolderDrawable extends Drawable {
    private Rect sourceRect;
    private Rect destRect;
    private final Paint paint = new Paint();
    boolean boundsSet = false;
    /**
     * Installed only around the stretched draw, so scaling to the bounds is smoothed with bitmap
     * filtering and anti-aliasing whatever filter the canvas already had.
     */
    PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private int bitmapWidth;
    private int bitmapHeight;
    /**
     * Mirrors the value passed to setAlpha so getAlpha can report it; it starts fully opaque.
     */
    private int alpha = 255;
    static int sPaddingPx;

    public BitmapHolderDrawable(Bitmap bitmap) {
        super();
        paint.setAntiAlias(true);
        this.bitmap = bitmap;
        if(bitmap != null){
        bitmapWidth = this.bitmap.getWidth();
        bitmapHeight = this.bitmap.getHeight();
        } else {
            bitmapWidth = bitmapHeight = 0;
        }
        // Static and shared by all instances, so every construction recomputes it: 6 dp truncated
        // to int, then plus one. For example, density 1.5 gives 9 + 1 = 10 px.
        sPaddingPx = (int)(6.0f * LauncherApplication.getDensity());
        sPaddingPx ++;
    }

    @Override
    public int getOpacity() {
        // Reported as translucent regardless of the bitmap's content or the current alpha.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void draw(Canvas canvas) {
        drawBitmap(canvas);
    }

    @SuppressLint("Override")
    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmapHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmapWidth;
    }

    @Override
    public int getMinimumHeight() {
        return bitmapHeight;
    }

    @Override
    public int getMinimumWidth() {
        return bitmapWidth;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        paint.setFilterBitmap(filter);
    }

    public void drawBitmap(Canvas canvas) {
        if (bitmap != null && !bitmap.isRecycled()) {
            // Without rectangles from setRects, the whole bitmap is scaled into getBounds().
            if (sourceRect == null) {
                Rect bounds = getBounds();
                DrawFilter oldFilter = canvas.getDrawFilter();
                canvas.setDrawFilter(drawFilter);
                canvas.drawBitmap(bitmap, null, bounds, paint);
                // The canvas's previous draw filter is put back so the smoothing does not carry
                // over to later drawing on the same canvas.
                canvas.setDrawFilter(oldFilter);
            } else {
                // Once rectangles are set, getBounds() is ignored and no extra draw filter is
                // applied.
                canvas.drawBitmap(bitmap, sourceRect, destRect, paint);
            }
        }
    }

    public Rect getDestRect() {
        return destRect;
    }

    public Rect getSrcRect() {
        return sourceRect;
    }

    /**
     * Keeps the reference after recycling, so later draws see isRecycled() and skip drawing.
     */
    public void recycleBitmap() {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    public void setRects(Rect src, Rect dst) {
        sourceRect = src;
        destRect = dst;
        boundsSet = true;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

}

/*
 * Draws a blurred wallpaper bitmap stretched over the whole view and declines all touches, so they
 * reach other views. The bitmap and its source rectangle are loaded in the constructor and loaded
 * again on every size change.
 */
package com.zenlanor.cma.keyguard.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.clauncher.BitmapHolderDrawable;
import com.zenlanor.cma.clauncher.WallpaperBlurHelper;
import com.zenlanor.cma.keyguard.info.KeyguardBackground;

public class KeyguardViewWallpaperBlur extends View {

    public KeyguardViewWallpaperBlur(Context context) {
        this(context, null);
    }

    private boolean ownsBitmap = false;
    private Rect srcRect = new Rect();
    private Rect dstRect = new Rect();
    private Bitmap blurBitmap;

    public KeyguardViewWallpaperBlur(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadBlurBitmap();
    }

    /**
     * Prefers the keyguard's own blurred background when it loaded and the wallpaper preference is
     * on; otherwise it uses the launcher's wallpaper drawable. The cast assumes a
     * BitmapHolderDrawable. If no drawable is found, the previous bitmap and srcRect are kept.
     */
    private void loadBlurBitmap() {
        Drawable drawable = KeyguardBackground.loadBlurredBackground(getContext());
        boolean isWallpaper = PreferencesManager.getInstance().isKeyguardWallpaper();
        if (drawable == null || !isWallpaper) {
            drawable = WallpaperBlurHelper.getWallpaperDrawable(getContext());
        }
        if (drawable != null) {
            BitmapHolderDrawable bitmapDrawable = (BitmapHolderDrawable) drawable;
            srcRect = bitmapDrawable.getSrcRect();
            blurBitmap = bitmapDrawable.getBitmap();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Recycling depends on ownsBitmap. Either way, the reference and the background are
        // dropped on detach.
        if (blurBitmap != null && !blurBitmap.isRecycled() && ownsBitmap) {
            blurBitmap.recycle();
        }
        blurBitmap = null;
        setBackgroundDrawable(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // srcRect picks the part of the bitmap to show, and it is stretched into the current view
        // bounds.
        if (blurBitmap != null && !blurBitmap.isRecycled()) {
            dstRect.left = 0;
            dstRect.top = 0;
            dstRect.right = getWidth();
            dstRect.bottom = getHeight();
            canvas.drawBitmap(blurBitmap, srcRect, dstRect, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false consumes no touch, so events pass on to other views.
        return false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Reloads on each size change, including the first layout.
        loadBlurBitmap();
    }

}

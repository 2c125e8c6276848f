/*
 * Lock-screen wallpaper layer that normally shows a background drawable. While offsets are being
 * pushed, it instead draws its bitmap directly, clipped on the right by clipOffset.
 * setWallpaperOffset enters drawing mode and clears the background. Once both offsets reach zero,
 * onDraw keeps drawing for five frames and then restores the background drawable. reset leaves
 * drawing mode at once.
 */
package com.zenlanor.cma.keyguard.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.clauncher.BitmapHolderDrawable;
import com.zenlanor.cma.clauncher.WallpaperBlurHelper;
import com.zenlanor.cma.clauncher.WorkspaceUtils;
import com.zenlanor.cma.keyguard.info.KeyguardBackground;
import com.zenlanor.cma.clauncher.R;

public class KeyguardViewWallpaper extends ImageView {

    private Bitmap bitmap;

    private Drawable defaultDrawable;

    private Rect srcRect = new Rect();
    private Rect dstRect = new Rect();

    /**
     * Pixels trimmed from the right edge of the painted area in drawing mode.
     */
    private float clipOffset = 0;
    
    // whether to recycle the bitmap on removed from window
    private boolean ownsBitmap = false;

    public KeyguardViewWallpaper(Context context) {
        this(context, null);
    }

    public KeyguardViewWallpaper(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The custom keyguard background is used only if it loaded and the keyguard-wallpaper
        // preference is on; otherwise the launcher wallpaper drawable is used.
        Drawable drawable = KeyguardBackground.loadBackground(getContext());
        boolean isWallpaper = PreferencesManager.getInstance().isKeyguardWallpaper();
        if (drawable == null || !isWallpaper) {
            defaultDrawable = WorkspaceUtils.loadWallpaperDrawable(getContext());
        } else {
            defaultDrawable = drawable;
        }
        if(defaultDrawable != null) {
        	// This cast assumes the chosen drawable is a BitmapHolderDrawable; its bitmap is what
        	// onDraw paints.
        	bitmap = ((BitmapHolderDrawable)defaultDrawable).getBitmap();
    		ownsBitmap = true;
        } else {
            // Fallback to a bundled image. An OutOfMemoryError is swallowed, leaving null
            // whichever of bitmap and defaultDrawable was not yet assigned.
            try {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.system_bg1);
                defaultDrawable = WallpaperBlurHelper.createWallpaperDrawable(getContext(),
                        bitmap, false);
                ownsBitmap = true;
            } catch (OutOfMemoryError e) {
                // ignored
            }
        }
        setBackgroundDrawable(defaultDrawable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The bitmap is recycled only when this view owns it. Nulling it afterwards makes later
        // onDraw calls paint nothing.
        if (bitmap != null && !bitmap.isRecycled() && ownsBitmap) {
            bitmap.recycle();
        }
        bitmap = null;
    }

    private boolean drawing = false;
    private boolean finishing = false;
    private int frameCount = 0;

    /**
     * Outside drawing mode nothing is painted, so the background drawable shows. srcRect, the view
     * bounds, is used as the drawBitmap destination, so the whole bitmap is scaled to the view;
     * dstRect serves only as the clip.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (!drawing) {
            return;
        }
        frameCount++;
        srcRect.top = 0;
        srcRect.left = 0;
        srcRect.right = getWidth();
        srcRect.bottom = getHeight();

        dstRect.top = 0;
        dstRect.left = 0;
        // Example: with width 1080 and clipOffset 200, the bitmap is scaled to 1080 wide but only
        // x from 0 to 880 is painted.
        dstRect.right = (int) (getWidth() - clipOffset);
        dstRect.bottom = getHeight();

        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.save();
            canvas.clipRect(dstRect);
            canvas.drawBitmap(bitmap, null, srcRect, null);
            canvas.restore();
        }

        // After both offsets reached zero, five frames are drawn before the background drawable is
        // restored and the counters are reset.
        if (finishing && frameCount >= 5) {
            setBackgroundDrawable(defaultDrawable);
            drawing = false;
            finishing = false;
            frameCount = 0;
        }
    }

    /**
     * offset is used only in the zero test. Any call, even one with zeros, first enters drawing
     * mode and removes the background.
     */
    public void setWallpaperOffset(float offset, float clipOffset) {
        this.clipOffset = clipOffset;
        drawing = true;
        setBackgroundDrawable(null);
        invalidate();
        if (this.clipOffset == 0 && offset == 0) {
            finishing = true;
        }
    }

    /**
     * Leaves drawing mode immediately, without the five-frame wait.
     */
    void reset() {
        frameCount = 0;
        drawing = false;
        finishing = false;
        setBackgroundDrawable(defaultDrawable);
    }

}

/*
 * Shows a cropped copy of a bitmap as a view sized to that copy. show places it in the drag layer
 * at the origin, and moveTo then shifts it only by translation so the registration point follows
 * the pointer; remove detaches it.
 */
package com.zenlanor.cma.clauncher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

/**
 * The picture of a dragged item. It lives in the DragLayer and follows the pointer; the
 * registration point is the pixel of the bitmap that stays under the pointer.
 */
public class DragRegionView extends View {
    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final int registrationX;
    private final int registrationY;
    private final Launcher launcher;
    private Point dragVisualizeOffset;
    private Rect dragRegion;
    private boolean hasDrawn;
    private boolean animating;

    public DragRegionView(Launcher launcher, Bitmap bitmap, int registrationX, int registrationY,
            int left, int top, int width, int height) {
        super(launcher);
        this.launcher = launcher;
        // Only the given region is copied; createBitmap throws if that region reaches outside the
        // source bitmap.
        this.bitmap = Bitmap.createBitmap(bitmap, left, top, width, height);
        this.registrationX = registrationX;
        this.registrationY = registrationY;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is always the copy's, whatever the parent asks for.
        setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Stays true once the first draw pass has run.
        hasDrawn = true;
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }

    /** Adds this view to the drag layer with its registration point at (touchX, touchY). */
    public void show(int touchX, int touchY) {
        DragLayer dragLayer = launcher.getDragLayer();
        DragLayer.LayoutParams lp = new DragLayer.LayoutParams(0, 0);
        lp.width = bitmap.getWidth();
        lp.height = bitmap.getHeight();
        // With customPosition the DragLayer measures and lays the view out at exactly this size,
        // at lp.x and lp.y, both 0.
        lp.customPosition = true;
        setLayoutParams(lp);
        dragLayer.addView(this);
        moveTo(touchX, touchY);
    }

    public void moveTo(int touchX, int touchY) {
        // The layout sits at (0, 0), so translation is the position: registration (40, 30) and
        // touch (200, 500) give (160, 470), putting bitmap pixel (40, 30) under the pointer.
        setTranslationX(touchX - registrationX);
        setTranslationY(touchY - registrationY);
    }

    public void remove() {
        // Without a parent this does nothing.
        if (getParent() != null) {
            ((DragLayer) getParent()).removeView(this);
        }
    }

    public void setDragVisualizeOffset(Point offset) {
        dragVisualizeOffset = offset;
    }

    public Point getDragVisualizeOffset() {
        return dragVisualizeOffset;
    }

    public void setDragRegion(Rect region) {
        dragRegion = region;
    }

    public Rect getDragRegion() {
        return dragRegion;
    }

    public boolean hasDrawn() {
        return hasDrawn;
    }

    public boolean isAnimating() {
        return animating;
    }

    void setAnimating(boolean animating) {
        // DragLayer.animateView sets this for the length of its animation.
        this.animating = animating;
    }
}

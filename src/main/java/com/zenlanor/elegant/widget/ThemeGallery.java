/*
 * A Gallery that, unless default drawing is switched on, draws each child through a camera-built
 * matrix. The matrix pushes the child sideways and back in depth according to how far its center
 * lies from the gallery's center, and image children are faded by the same distance. Flings become
 * single D-pad steps, and scroll distances larger than 10 px are replaced with a fixed 20 px step.
 */
package com.zenlanor.elegant.widget;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.ImageView;

import anim.compat.view.ViewAnimUtil;

public class ThemeGallery extends Gallery {

    private Camera camera = new Camera();
    /**
     * Shared scratch matrix that applyTransform fills and drawChild concatenates for each child in
     * turn.
     */
    Matrix matrix = new Matrix();
    private float zoomFactor = 1.5f;
    private boolean defaultDrawing = false;

    public ThemeGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ThemeGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemeGallery(Context context) {
        super(context);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        try {
            if (defaultDrawing) {
                return super.drawChild(canvas, child, drawingTime);
            }

            // Offset runs from -1 at the left edge to 1 at the right. Alpha is 1 minus its
            // magnitude with a floor of 0.4, so an offset of 0.3 gives 0.7 and 0.8 gives 0.4.
            float offset = getCenterOffset(child);
            applyTransform(child, offset);
            if (child instanceof ImageView) {
                float alpha = 1.0f - Math.abs(offset);
                alpha = alpha < 0.4f ? 0.4f : alpha;
                ViewAnimUtil.applyAlpha(child, alpha);
            }

            // The save count is restored so the child's matrix does not carry over to the next
            // child.
            int save = canvas.save();
            canvas.concat(matrix);
            boolean more = super.drawChild(canvas, child, drawingTime);
            canvas.restoreToCount(save);
            return more;
        } catch (Exception e) {
            // Any exception is swallowed and the child is reported as needing another draw.
            return true;
        }
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        if (defaultDrawing) {
            return super.getChildStaticTransformation(child, t);
        }

        // Returning false keeps the Gallery's own static transformation off, since drawChild
        // already applies the matrix.
        return false;
    }

    void applyTransform(View child, float offset) {
        // Despite the names, these are the child's horizontal center x and its half height, used
        // as the pivot point.
        final int childWidth = child.getLeft() + (child.getMeasuredWidth() >> 1);
        final int childHeight = child.getMeasuredHeight() >> 1;

        camera.save();
        // Shifting sideways and back in depth by the offset
        camera.translate(-offset * 50.0f, 0, Math.abs(offset) * 200);
        // Projecting the translation to a matrix

        camera.getMatrix(matrix);
        camera.restore();

        // Changing matrix' center
        matrix.preTranslate(-childWidth, -childHeight);
        matrix.postTranslate(childWidth, childHeight);
    }

    protected float getCenterOffset(View child) {
        final int center = getXCenterPoint();
        final int childCenter = child.getLeft() + (child.getWidth() >> 1);

        // The distance is divided by the half width, so with a center of 300 a child centered at
        // 450 gives 0.5, and one at 900 gives 2, which is clamped to 1.
        float offset = (childCenter - center) / (center * 1.0f);

        // Just to make sure everything stay within [-1, 1]
        offset = Math.max(Math.min(offset, 1.0f), -1.0f);

        return offset;
    }

    protected int getXCenterPoint() {
        final int center = (getWidth() - getPaddingLeft() - getPaddingRight()) >> 1;
        return getPaddingLeft() + center;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A finger moving right goes to the previous item through a left D-pad key, so one fling
        // moves one item.
        boolean toLeft = e2.getX() > e1.getX();
        onKeyDown(toLeft ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // A distance of 10 px or more in magnitude becomes a fixed 20 px step in the direction the
        // finger moved, so a 35 px move to the left scrolls by 20.
        float fixX = e1.getX() > e2.getX() ? 20.0f : -20.0f;
        return Math.abs(distanceX) < 10.0f ? super.onScroll(e1, e2, distanceX, distanceY) : super.onScroll(e1, e2,
                fixX, distanceY);
    }

    public void setDefaultDrawing(boolean value) {
        defaultDrawing = value;
    }
}

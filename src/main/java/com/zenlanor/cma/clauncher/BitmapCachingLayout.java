/*
 * Keeps a map from child views to bitmaps beside the children that CellLayoutChildHolder manages,
 * and frees those bitmaps at three points: when a child view is removed, when the layout is
 * detached from its window, and when a theme icon load posts progress. Each release path recycles
 * a bitmap only if it is present and not yet recycled, then drops its map entry. Drawing is left
 * to the superclass, whose result drawChild returns unchanged.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import com.zenlanor.cma.theme.ThemeApplyCallback;
import com.zenlanor.cma.theme.ThemeApplyTask;

import java.util.HashMap;
import java.util.Map;

public class BitmapCachingLayout extends CellLayoutChildHolder {

    /**
     * Package-visible map from child view to its cached bitmap; the removal paths below recycle a
     * bitmap and drop its entry together.
     */
    HashMap<View, Bitmap> bitmapCache = new HashMap();
    private Paint paint = new Paint();

    public BitmapCachingLayout(Context context) {
        super(context);
        new HashMap<View, Bitmap>();
        new Paint();
        new Matrix();
        Paint paint1 = paint;
        paint1.setColor(0);
        Resources res = context.getResources();
        res.getDimensionPixelOffset(R.dimen.icon_layout_width);
        res.getDimensionPixelOffset(R.dimen.icon_layout_height);
    }

    protected boolean drawChild(Canvas canvas, View child, long childTime) {
        boolean rv = super.drawChild(canvas, child, childTime);
        Bitmap bitmap = bitmapCache.get(child);
        return rv;
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Once the layout is off the window, every cached bitmap is released and the map is
        // emptied.
        recycleAllBitmaps();
    }

    public void onViewRemoved(View view) {
        super.onViewRemoved(view);
        Bitmap bitmap = bitmapCache.get(view);
        if (bitmap != null) {
            if (!bitmap.isRecycled())
                bitmap.recycle();
        }
        // The key is removed even when no bitmap was stored, so a removed view leaves no entry
        // behind.
        bitmapCache.remove(view);
    }

    public void recycleAllBitmaps() {
        for (Map.Entry<View, Bitmap> entry : bitmapCache.entrySet()) {
            Bitmap value = entry.getValue();
            if (value != null && !value.isRecycled())
                value.recycle();
        }
        // Clearing after the loop, not inside it, avoids changing the map while its entry set is
        // being iterated.
        bitmapCache.clear();
    }

    /**
     * Same release as onViewRemoved, but the child stays in the view hierarchy; only its cached
     * bitmap goes.
     */
    public void removeBitmap(View view) {
        Bitmap bitmap = bitmapCache.get(view);
        if (bitmap != null) {
            if (!bitmap.isRecycled())
                bitmap.recycle();
        }
        bitmapCache.remove(view);
    }

    @Override
    public void loadIconAsync(ThemeApplyCallback.ApplyMarker compatApplyMarker, ThemeApplyCallback.ThemeApplyInfo themeApplyInfo) {
        super.loadIconAsync(compatApplyMarker, themeApplyInfo);
        // The marker must be a ThemeApplyTask; any other ApplyMarker throws ClassCastException
        // here.
        ThemeApplyTask themeApplyTask = (ThemeApplyTask) compatApplyMarker;
        // postProgress runs the runnable later; it then drops all cached bitmaps and asks for a
        // new layout and redraw.
        themeApplyTask.postProgress(new Runnable() {
            @Override
            public void run() {
                recycleAllBitmaps();
                requestLayout();
                invalidate();
            }
        });
    }
}

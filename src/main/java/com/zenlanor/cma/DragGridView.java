/*
 * An abstract GridView that lets the user long-press an item and drag a scaled snapshot of it over
 * the grid, rearranging the GridItems held by a DataListAdapter. onInterceptTouchEvent records
 * each touch-down in a shared DragState, and onItemLongClick calls startDrag, which puts the
 * snapshot in its own window. onTouchEvent then moves that window, schedules moveItem after a 300
 * ms hover, and on release animates the snapshot onto a cell via animateDropTo. moveItem either
 * swaps two items or slides the items in between, passing TranslateAnimations to listener objects.
 * The flags idle, animating, positionChanged and dropPending keep these steps in order, and
 * stopDrag removes the snapshot window and recycles its bitmap.
 */
package com.zenlanor.cma;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.android.internal.R;
import com.zenlanor.cma.clauncher.util.SdkVersion;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.lang.reflect.Field;
import java.util.List;

public abstract class DragGridView extends GridView implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {
    /**
     * Kept by setNumColumns so that getNumColumns can answer below API 11.
     */
    private int columns;

    /**
     * Set in setAdapter by a cast, so any adapter given must be a DataListAdapter; its items list
     * is indexed by grid position.
     */
    protected DataListAdapter dragAdapter;
    /**
     * Cache for getHorizontalSpacingRf; a value of 0 or less means it has not been read yet.
     */
    private int horizontalSpacing;

    /**
     * Runs DragStartRunnable after the hover delay in onTouchEvent.
     */
    private Handler handler = new Handler();

    // State of the current drag and drop.
    class DragState {
        ImageView dragImage;
        View dragSourceView;

        /**
         * Distance from the snapshot's corner to the finger, including half the growth from
         * scaling: a 100 px wide item at ratio 1.1, touched 30 px from its left, gives 5 + 30 =
         * 35.
         */
        int grabOffsetX, grabOffsetY;
        /**
         * Raw minus grid-local coordinates of the touch-down, i.e. the grid's screen origin, used
         * to place the overlay window in screen coordinates.
         */
        int windowOffsetX;
        int windowOffsetY;

        /**
         * Adapter position of the dragged item, or -1 when no item lies at the long-pressed view's
         * top-left corner.
         */
        int dragPosition;
        /**
         * Last hovered cell that was in place; startDrag resets it to -1, and DragStartRunnable
         * reads it.
         */
        int targetPosition;

        /**
         * Grid-local coordinates of the latest ACTION_DOWN, written by onInterceptTouchEvent.
         */
        int downX;
        int downY;
    }

    WindowManager windowManager;
    WindowManager.LayoutParams dragParams;
    DragState dragState;

    /**
     * Set when the finger lifts while an animation is still running, so the drop is deferred;
     * startDrag clears it.
     */
    boolean dropPending = false;

    /**
     * Height-to-width ratio of a tile, used by getItemHeight.
     */
    private float itemRatio = 1;
    /**
     * Scale applied to the drag snapshot; its growth also enters the grab offsets and the drop
     * target.
     */
    private float dragScaleRatio = 1.1f;
    private boolean slipping = true; // when false, move events are consumed without dragging.

    /**
     * True from the start of a moveItem animation; while true, move events are swallowed and
     * moveItem only honours drops.
     */
    boolean animating = false;
    /**
     * Set once a drop has begun, after which further move events are ignored.
     */
    boolean positionChanged = false;
    /**
     * True when no drag is in progress; startDrag clears it and animateDropTo sets it, so moves
     * arriving after a drop never start slides.
     */
    private boolean idle = true;

    /**
     * Number of slide animations actually started by the last non-exchange move.
     */
    int animCount;
    /**
     * Counts changes of the hovered cell onto a valid position during one drag; startDrag resets
     * it.
     */
    int exchangeCount;

    /**
     * Per-position [x, y] window coordinates that animateDropTo moves the snapshot to; when null,
     * a drop ends at once.
     */
    protected List<int[]> itemPositions = null;

    private boolean exchangePosition = false; // when move item, should we
    // exchange positions or only
    // move it.

    // Moves the dragged item to the hovered position after a delay.
    private class DragStartRunnable implements Runnable {

        @Override
        public void run() {
            // Each posted runnable reads the drag state when it runs, so several runnables queued
            // while hovering all act on the latest target; nothing happens with no target or when
            // the target is the dragged cell.
            if (dragState.targetPosition != -1) {
                if (dragState.targetPosition == dragState.dragPosition) {
                    return;
                }
                moveItem(dragState.dragPosition, dragState.targetPosition,
                        false);
            }
        }

    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalSpacing(0);
        setVerticalSpacing(0);

        // Reads the integer at index 5 of the styled attributes, defaulting to 1, and uses it as
        // the column count.
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs,
                R.styleable.GridView);
        int columnCount = styledAttributes.getInt(5, 1);
        styledAttributes.recycle();
        setNumColumns(columnCount);

        setOnItemLongClickListener(this);
        setOnItemClickListener(this);
    }

    /**
     * Reads the platform's private spacing field by reflection; if that fails, the cache stays at
     * 0 and the next call tries again.
     */
    private int getHorizontalSpacingRf() {
        if (horizontalSpacing <= 0) {
            try {
                Class<?> t = this.getClass();
                Field field = t.getDeclaredField("mHorizontalSpacing");
                field.setAccessible(true);
                horizontalSpacing = field.getInt(this);
            } catch (Exception e) {

            }
        }
        return horizontalSpacing;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Exceptions thrown while drawing children are printed instead of aborting the draw pass.
        try {
            super.dispatchDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    };

    /**
     * E.g. a column width of 120 with itemRatio 1.25 gives 150.
     */
    public int getItemHeight() {
        return (int) (getItemWidth() * itemRatio);
    }

    /**
     * The width of a column, which the grid knows from its first measure on; its own width is 0
     * until its first layout, when the tiles are first sized.
     */
    public int getItemWidth() {
        return getColumnWidth();
    }

    @TargetApi(11)
	@Override
    public int getNumColumns() {
        // GridView has no public getNumColumns before API 11, so the value cached by setNumColumns
        // is returned there.
        if (SdkVersion.isApi11OrLater()) {
            return super.getNumColumns();
        } else {
            return columns;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.i("app", "gridview onInterceptTouchEvent-->" + ev.getAction());
        int action = ev.getAction();
        // Returning true on ACTION_DOWN sends the rest of the gesture to this view's onTouchEvent.
        // DragState is created lazily here, and onTouchEvent relies on it existing.
        if (action == MotionEvent.ACTION_DOWN) {
            if (dragState == null) {
                dragState = new DragState();
            }
            dragState.downX = (int) ev.getX();
            dragState.downY = (int) ev.getY();
            dragState.windowOffsetX = (int) (ev.getRawX() - dragState.downX);
            dragState.windowOffsetY = (int) (ev.getRawY() - dragState.downY);
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Clicks go only to the item's own listener, and only when it is a GridItem with one set.
        if (dragAdapter.items.get(position) instanceof GridItem) {
            GridItem.ClickListener listener = dragAdapter.items.get(position).clickListener;
            if (listener != null) {
                listener.onClick();
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long id) {
        // The item is notified before the drag starts.
        dragAdapter.items.get(position).notifyDone();
        startDrag(view);
        return false;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures under an AT_MOST height bound given by the constant rather than the parent's
        // height spec, so GridView sizes itself to its rows up to that bound.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                536870911, MeasureSpec.AT_MOST));
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();

        if (action == MotionEvent.ACTION_MOVE) {
            // Moves are consumed while slipping is off, after a drop has begun, or during an
            // animation.
            if (!slipping || positionChanged || animating) {
                return true;
            }
        }
        // Only an active drag with a valid source position is handled here; otherwise GridView's
        // own handling applies.
        if (dragState.dragImage != null && dragState.dragPosition != -1) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    int newPosition = pointToPosition(x, y);
                    // Any valid new cell counts toward exchangeCount, but only an in-place cell
                    // becomes the target and schedules a move 300 ms later.
                    if (newPosition != dragState.targetPosition) {
                        if (newPosition != -1) {
                            exchangeCount += 1;
                        }

                        if (newPosition != -1
                                && ((GridItem) dragAdapter.getItem(newPosition)).isInPlace()) {
                            dragState.targetPosition = newPosition;
                            handler.postDelayed(new DragStartRunnable(), 300);
                        }
                    }
                    WindowManager.LayoutParams layoutParams = dragParams;
                    // Finger position plus the grid's screen origin, minus the grab offset, keeps
                    // the same spot of the snapshot under the finger: x 200, windowOffsetX 40 and
                    // grabOffsetX 35 give 205.
                    layoutParams.x = x + dragState.windowOffsetX
                            - dragState.grabOffsetX;
                    layoutParams.y = y + dragState.windowOffsetY
                            - dragState.grabOffsetY;

                    windowManager
                            .updateViewLayout(dragState.dragImage, dragParams);
                    break;
                case MotionEvent.ACTION_UP:
                    int position = pointToPosition(x, y);

                    // Releasing over another in-place cell moves the item with dropTo true, which
                    // also starts the drop animation.
                    if (position != -1 && position != dragState.dragPosition
                            && ((GridItem) dragAdapter.getItem(position)).isInPlace()) {
                        // exchange position of the dragged item.
                        moveItem(dragState.dragPosition, position, true);
                    }
                    // If moveItem above has just started an animation, animating is now true and
                    // the drop is only marked pending. Otherwise, a release off the grid or on a
                    // cell that is not in place sends the snapshot back to its own cell.
                    if (animating) {
                        dropPending = true;
                    } else {
                        // target position is empty. move target position to
                        // that
                        // space.
                        if (position == -1
                                || !((GridItem) dragAdapter.getItem(position))
                                        .isInPlace()) {
                            position = dragState.dragPosition;
                        }
                        animateDropTo(position);
                    }
                    break;
                // Cancel removes the snapshot at once, without a drop animation.
                case MotionEvent.ACTION_CANCEL:
                    stopDrag();
                    break;
            }

            return true;
        }

        return super.onTouchEvent(ev);
    }

    protected void setDragPreviewBackgroundResource(int resid) {
        // Does nothing until a drag has recorded a source view.
        View v = dragState.dragSourceView;
        if (v != null) {
            v.setBackgroundResource(resid);
        }
    }

    public void setDragPreviewScaleRatio(float ratio) {
        this.dragScaleRatio = ratio;
    }

    public void setExchangePositionAction(boolean exchangePosition) {
        this.exchangePosition = exchangePosition;
    }

    public void setItemRatio(float itemRatio) {
        this.itemRatio = itemRatio;
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        columns = numColumns;
    }

    public void setSlipping(boolean slipping) {
        this.slipping = slipping;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        dragAdapter = (DataListAdapter) adapter;
    }

    /**
     * Appends items and refreshes the adapter. At the first null item, or item without a view, it
     * returns false; items before it stay in the list, but the adapter is not notified.
     */
    public boolean addItems(List<GridItem> items) {
        if (dragAdapter == null) {
            return false;
        }
        for (GridItem item : items) {
            if (item == null || item.view == null) {
                return false;
            }

            dragAdapter.items.add(item);

            item.onRecycle();
            if (!item.isInPlace()) {
                // Only items not in place get an original position, taken from indexOf, which
                // returns the first matching index.
                item.setOriginalPosition(dragAdapter.items.indexOf(item));
            }
        }

        dragAdapter.notifyDataSetChanged();

        return true;
    }

    // Begin drag and drop.
    protected void startDrag(View view) {
        // Drags start only in touch mode.
        if (!view.isInTouchMode()) {
            return;
        }
        dragState.targetPosition = -1;
        // The dragged position is found from the view's top-left corner in grid coordinates.
        dragState.dragPosition = pointToPosition(view.getLeft(), view.getTop());
        if (dragState.dragPosition == -1) {
            return;
        }

        dragState.grabOffsetX = (int) ((dragScaleRatio - 1) * view.getWidth() / 2
                + (dragState.downX - view.getLeft()));
        dragState.grabOffsetY = (int) ((dragScaleRatio - 1) * view.getHeight() / 2
                + (dragState.downY - view.getTop()));

        // 保存现场
        view.clearFocus();
        view.setPressed(false);

        // Drawing-cache settings and alpha are saved, forced to caching, background 0 and full
        // opacity for the capture, then restored on both branches below.
        boolean willNotCache = view.willNotCacheDrawing();
        view.setWillNotCacheDrawing(false);

        int color = view.getDrawingCacheBackgroundColor();
        view.setDrawingCacheBackgroundColor(0);

        float lastAlpha = ViewHelper.getAlpha(view);
        ViewHelper.setAlpha(view, 1.0f);

        // A cache built with a non-zero background colour is dropped so that it is rebuilt under
        // the new settings.
        if (color != 0) {
            view.destroyDrawingCache();
        }

        view.buildDrawingCache();
        Bitmap cache = view.getDrawingCache();

        Bitmap bitmap = null;
        // Without a cache the bitmap stays null, so the overlay window shows an empty image.
        if (cache == null) {
            Log.e("DragGridView", "failed getViewBitmap(" + view + ")",
                    new RuntimeException());
            ViewHelper.setAlpha(view, lastAlpha);
            view.setWillNotCacheDrawing(willNotCache);
            view.setDrawingCacheBackgroundColor(color);
        } else {
            // The snapshot is a scaled copy of the cache, so the cache can be destroyed right
            // after.
            Matrix matrix = new Matrix();
            matrix.postScale(dragScaleRatio, dragScaleRatio);
            bitmap = Bitmap.createBitmap(cache, 0, 0, cache.getWidth(),
                    cache.getHeight(), matrix, true);
            view.destroyDrawingCache();

            ViewHelper.setAlpha(view, lastAlpha);
            view.setWillNotCacheDrawing(willNotCache);
            view.setDrawingCacheBackgroundColor(color);

        }

        dragState.dragSourceView = view;

        dropPending = false;

        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();

        windowParams.gravity = Gravity.TOP | Gravity.LEFT;
        // Same placement formula as in onTouchEvent, so the snapshot first appears under the
        // finger.
        windowParams.x = dragState.downX - dragState.grabOffsetX
                + dragState.windowOffsetX;
        windowParams.y = dragState.downY - dragState.grabOffsetY
                + dragState.windowOffsetY;

        windowParams.height = LayoutParams.WRAP_CONTENT;
        windowParams.width = LayoutParams.WRAP_CONTENT;
        // The overlay takes neither focus nor touches, so the gesture keeps reaching the grid, and
        // it is laid out in screen coordinates.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        windowParams.format = PixelFormat.TRANSLUCENT;
        windowParams.windowAnimations = 0;

        dragParams = windowParams;

        ImageView imageView = new ImageView(getContext());
        imageView.setImageBitmap(bitmap);
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(imageView, dragParams);

        dragState.dragImage = imageView;
        // The source cell is hidden while its snapshot is dragged; below API 11 its animation is
        // cleared first.
        if (dragState.dragSourceView != null
                && dragState.dragSourceView.getVisibility() == View.VISIBLE) {
            if (!SdkVersion.isApi11OrLater()) {
                dragState.dragSourceView.setAnimation(null);
            }
            dragState.dragSourceView.setVisibility(View.INVISIBLE);
        }

        // Leaving idle enables moveItem for this drag.
        idle = false;
        positionChanged = false;
        exchangeCount = 0;
    }

    /**
     * With dropTo set, the drop animation always starts. In exchange mode the item at newPosition
     * slides to position. Otherwise the cells between slide one step toward the vacated cell:
     * moving 2 to 5 gives start 3, end 5, next -1; moving 5 to 2 gives start 2, end 4, next +1.
     */
    final void moveItem(final int position, int newPosition, boolean dropTo) {
        if (idle || animating) {
            if (dropTo == true) {
                positionChanged = true;
                animateDropTo(newPosition);
            }
            return;
        }

        animating = true;

        if (dropTo == true) {
            positionChanged = true;
            animateDropTo(newPosition);
        }
        if (exchangePosition) {
            GridItem from = dragAdapter.items.get(newPosition);
            GridItem dest = dragAdapter.items.get(position);
            View animSourceView = from.view;
            View animDestView = dest.view;

            Animation animation = new TranslateAnimation(0, animDestView
                    .getLeft()
                    - animSourceView.getLeft(), 0, animDestView.getTop()
                    - animSourceView.getTop());
            animation.setDuration(200);

            animation.setAnimationListener(new SwapAnimationListener(this,
                    animSourceView, position, newPosition, dropTo));
            animSourceView.setAnimation(animation);
            invalidate();
        } else {
            // 选中要移动的
            int start;
            int end;
            int next;
            if (position > newPosition) {
                // 向前移动
                start = newPosition;
                end = position - 1;
                next = 1;
            } else {
                // 向尾部移动
                start = position + 1;
                end = newPosition;
                next = -1;
            }

            // Decremented below for each cell that gets no animation.
            animCount = end - start + 1;
            for (int i = start; i <= end; i++) {
                GridItem currentItem = (GridItem) dragAdapter.getItem(i);
                GridItem nextItem = null;
                int nextPosition = i + next;

                int count = dragAdapter.getCount();
                // Searches in the direction of next for the nearest in-place item, skipping
                // others; if none exists within the adapter, the current item is not animated.
                for (; nextPosition >= 0 && nextPosition < count; nextPosition += next) {
                    nextItem = (GridItem) dragAdapter.getItem(nextPosition);
                    if (nextItem.isInPlace()) {
                        break;
                    } else {
                        nextItem = null;
                    }
                }

                // 移动到下一个位置
                if (!currentItem.isInPlace() || nextItem == null) {
                    animCount--;
                    continue;
                }

                // v1移动到v2的位置
                final View v1 = currentItem.view;
                View v2 = nextItem.view;
                // 目标view.getLeft() - 当前view.getLeft();
                TranslateAnimation animation = new TranslateAnimation(0, v2
                        .getLeft()
                        - v1.getLeft(), 0, v2.getTop() - v1.getTop());
                animation.setDuration(200);
                animation.setAnimationListener(new RemoveAnimationListener(
                        this, v1, position, newPosition));
                v1.setAnimation(animation);
            }
            invalidate();
        }
    }

    /**
     * Sets idle first so that queued moves are ignored. Animates the window's x and y from where
     * it is to the cell's stored position over 200 ms, shifted by half the scale growth so the
     * enlarged snapshot centres on the cell; a 100 px wide item at ratio 1.1 gives deltaX 5. A
     * stored position of [0, 0] ends the drag at once instead.
     */
    private void animateDropTo(int targetPosition) {
        idle = true;
        if (itemPositions == null) {
            stopDrag();
            return;
        }
        if (dragState.dragImage == null) {
            return;
        }

        int[] dist = itemPositions.get(targetPosition);
        if (dist[0] == 0 && dist[1] == 0) {
            // go back to origin.
            stopDrag();
            return;
        }

        int targetX = dist[0];
        int targetY = dist[1];
        int deltaX = (int) ((dragScaleRatio - 1) * this.getItemWidth() / 2);
        int deltaY = (int) ((dragScaleRatio - 1) * this.getItemHeight() / 2);

        targetX = targetX - deltaX;
        targetY = targetY - deltaY;

        ValueAnimator xOffsetAnimation = ValueAnimator.ofInt(new int[] {
                dragParams.x, targetX });
        xOffsetAnimation.addUpdateListener(new LayoutXUpdateListener(this));

        ValueAnimator yOffsetAnimation = ValueAnimator.ofInt(new int[] {
                dragParams.y, targetY });
        yOffsetAnimation.addUpdateListener(new LayoutYUpdateListener(this));

        AnimatorSet set = new AnimatorSet();
        set.setDuration(200L);
        set.addListener(new DragAnimatorListener(this));
        set.playTogether(xOffsetAnimation, yOffsetAnimation);
        set.start();
    }

    // 原始位置还原
    protected void stopDrag() {
        // Shows the source cell again before the overlay window is removed.
        View sourceView = dragState.dragSourceView;
        if (sourceView != null) {
            sourceView.setVisibility(View.VISIBLE);
        }

        windowManager.removeView(dragState.dragImage);

        BitmapDrawable drawable = (BitmapDrawable) dragState.dragImage.getDrawable();
        // The removed overlay may still draw once, so it lets go of the bitmap before recycle.
        dragState.dragImage.setImageDrawable(null);
        if (drawable != null) {
            Bitmap bitmap = drawable.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }

        // Clearing the image ends the drag, so onTouchEvent falls back to GridView handling.
        dragState.dragImage = null;
    }

}

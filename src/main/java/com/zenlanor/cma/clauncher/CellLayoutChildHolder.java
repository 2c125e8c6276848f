/*
 * Launcher container that places each child at the pixel bounds held in its
 * CellLayout.LayoutParams. setCellPosition stores one cell position and span, and every measure
 * pass pushes those into each child's params through setup, so new values reach children only at
 * the next measure. Theme icon loading is passed to each child according to its tag. Unread counts
 * go to shortcut children whose code matches.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.zenlanor.cma.clauncher.util.SdkVersion;
import com.zenlanor.cma.theme.ThemeApplyCallback;
import com.zenlanor.cma.theme.ThemeApplyTask;
import com.zenlanor.cma.theme.ThemeManager;

public class CellLayoutChildHolder extends ViewGroup implements ThemeApplyCallback {

    private int cellX;
    private int cellY;
    private int spanX;
    private int spanY;
    protected Context context;

    public CellLayoutChildHolder( Context context) {
        super(context);
        this.context = context;
        // Any context that is not a Launcher makes this cast throw ClassCastException, so the
        // holder can only be built from a Launcher.
        Launcher launcher = (Launcher) context;
    }

    /**
     * Each child gets the cancel as well, so a long press begun on an item inside the holder stops
     * along with the holder's own.
     */
    @Override
    public void cancelLongPress() {
        super.cancelLongPress();

        // Cancel long press for all children
        final int count = getChildCount();
        for (int i = 0; i < count; i++) { 
            final View child = getChildAt(i);
            child.cancelLongPress();
        }
    }
    
    /**
     * Children that are not GONE are placed at lp.x, lp.y with size lp.width by lp.height,
     * relative to this view. For example, x 10, y 20, width 80 and height 90 give bounds 10, 20,
     * 90, 110. pendingLayout is cleared once the child is placed.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                final CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();

                int childLeft = lp.x;
                int childTop = lp.y;
                
                child.layout(childLeft, childTop, childLeft + lp.width, childTop + lp.height);

                if (lp.pendingLayout) {
                    lp.pendingLayout = false;
                }
            }
        }
    }
    
    /**
     * Every child is measured first through measureChild. The holder then takes the sizes of both
     * specs as they are, whatever their modes.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            measureChild(child);
        }

        int childWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int childHeightSize = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(childWidthSize, childHeightSize);
    }
    
    /**
     * Once focus moves to a child, asks the parents to bring that child's drawing rectangle on
     * screen; a null child skips this.
     */
    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        if (child != null) {
            Rect r = new Rect();
            child.getDrawingRect(r);
            requestRectangleOnScreen(r);
        }
    }
    
    @Override
    protected void setChildrenDrawingCacheEnabled(boolean enabled) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View view = getChildAt(i);
            view.setDrawingCacheEnabled(enabled);
            // On devices before API 11 the cache is built on every call, even when disabling. On
            // later devices it is built only when enabling it for a view that is not hardware
            // accelerated.
            if (!SdkVersion.isApi11OrLater() || !IconUtilities.isHardwareAccelerated(view, view.getClass()) && enabled) {
                // Update the drawing caches
                view.buildDrawingCache(true);
            }
        }
    }
    
    @Override
    protected void setChildrenDrawnWithCacheEnabled(boolean enabled) {
        super.setChildrenDrawnWithCacheEnabled(enabled);
    }
    
    public void setupLp(CellLayout.LayoutParams lp) {
        lp.setup(cellX, cellY, spanX, spanY);
    }
    
    public void setCellPosition(int x, int y, int spanX, int spanY) {
        this.cellX = x;
        this.cellY = y;
        this.spanX = spanX;
        this.spanY = spanY;
    }
    
    public void setMmsCount(int count) {
        setBadgeCount("mms", count);
    }
    
    /**
     * The child's layout params must be CellLayout.LayoutParams. They are set from the holder's
     * stored cell values, then the child is measured to exactly the lp.width and lp.height that
     * setup left.
     */
    public void measureChild(View child) {
        int cellHSpan = cellX, cellVSpan = cellY;
        final CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
        lp.setup(cellHSpan, cellVSpan, spanX, spanY);
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
        int childheightMeasureSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
        child.measure(childWidthMeasureSpec, childheightMeasureSpec);
    }
    
    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    /**
     * Each child takes the first matching branch: a ShortcutInfo tag, then an AppInfo tag, then
     * any other BaseItemInfo tag, then a widget host view. Each cast assumes the view type that
     * goes with the tag; null children and children matching none are skipped.
     */
    @Override
    public void loadIconAsync(final ApplyMarker marker, final ThemeApplyInfo info) {
        for (int index = 0, n = getChildCount(); index < n; ++index) {
            final View child = getChildAt(index);
            if (child == null) {
                continue;
            }
            final Object tag = child.getTag();
            if (tag instanceof ShortcutInfo) {
                // app shortcut
                BubbleTextView btv = (BubbleTextView)child;
                btv.loadIconAsync(marker, info);
            } else if (tag instanceof AppInfo) {
                PagedViewIcon icon = (PagedViewIcon) child;
                // app icon
                icon.applyIconAsync(marker, info);
            } else if (tag instanceof BaseItemInfo) {
                FolderIcon btv = (FolderIcon)child;
                btv.loadIconAsync(marker, info);
            } else if (child instanceof CmaWidgetHostView) {
                //dockbar widget
                CmaWidgetHostView view = (CmaWidgetHostView) child;
                DockbarHost host = (DockbarHost) view.getChildAt(0);
                host.loadIconAsync(marker, info);

                final int color = ThemeManager.getInstance().getCurrentResource().getTextColor();
                // White text is left as is. Any other theme text color is applied later through
                // the task's postProgress, so marker must be a ThemeApplyTask or the cast throws.
                if (color != Color.WHITE) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            CmaWidgetHostView view = (CmaWidgetHostView) child;
                            view.applyTextColor(color);
                        }
                    };
                    ThemeApplyTask task = (ThemeApplyTask)marker;
                    task.postProgress(runnable);
                }
            }
        }
    }
    
    public void setDialCount(int count) {
        setBadgeCount("dial", count);
    }

    /**
     * A null code does nothing. Each BubbleTextView child tagged with a ShortcutInfo whose code
     * matches, ignoring case, gets the count, so code dial also matches a shortcut coded DIAL.
     */
    private void setBadgeCount(final String code, int count) {
        if (code != null) {
            int n = getChildCount();
            for (int idx = 0; idx < n; idx++) {
                View view = getChildAt(idx);
                if (view != null && view instanceof BubbleTextView) {
                    Object tag = view.getTag();
                    if (tag instanceof ShortcutInfo) {
                        ShortcutInfo shortcutInfo = (ShortcutInfo) tag;
                        if (shortcutInfo != null && code.equalsIgnoreCase(shortcutInfo.code)) {
                            BubbleTextView bubbleTextView = (BubbleTextView) view;
                            bubbleTextView.setMsgCount(count);
                        }
                    }
                }
            }
        }
    }
}

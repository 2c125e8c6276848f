/*
 * Draws a horizontal track with a draggable thumb that scrolls a PagedView, and shows the current
 * page number in a separate popup window. show sizes and places the thumb, scrolls to the start
 * page and adds the popup through WindowManager. handleTouch then turns horizontal moves into
 * thumb positions, each mapped to a fraction of the pager's scrollRange. On up or cancel it snaps
 * to the nearest page and asks screenNumView to remove the bar. setPageView must run before show
 * or any touch, since both read pagedView and pageCount, and the popup stays until the view is
 * detached from its window.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.cma.SystemUtils;

public class IndicatorScrollBar extends LinearLayout {

    private View popupView;

    /**
     * Last move x in the gesture; -1 means there is no previous point, and it is set so on down
     * and in show.
     */
    protected float lastTouchX;

    ScreenNumView screenNumView;

    PagedView pagedView;

    /**
     * Cleared by the first move past touchSlop and never set back here. From then on, later
     * gestures included, each move drives the thumb at once.
     */
    private boolean firstMove = true;

    private TextView pageNumberText;

    private WindowManager windowManager;

    /**
     * Thumb position as a fraction of its travel, 0 at the left and 1 at the right, also used to
     * place the pager.
     */
    float scrollFraction = 0;

    private int touchSlop;

    ImageView scrollThumb;

    /**
     * Copied from the pager in setPageView and read by getCurPage and show.
     */
    int pageCount;

    public IndicatorScrollBar(Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Moves smaller than 3 dp are ignored until firstMove is cleared.
        touchSlop = SystemUtils.dpToPx(3);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout trackBG = new LinearLayout(context);
        trackBG.setBackgroundResource(R.drawable.indicator_scroll_track);
        LinearLayout.LayoutParams trackbgLP = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(trackBG, trackbgLP);

        scrollThumb = new ImageView(context);
        scrollThumb.setBackgroundResource(R.drawable.indicator_scroll_thumb);
        trackBG.addView(scrollThumb);
    }

    /**
     * Rounds the pager's scroll to the nearest page after removing all page spacing. With width
     * 1000, spacing 20, 3 pages and scrollX 1640: 1640-40 = 1600, and 1600/1000 = 1 with rest 600
     * > 500, so page 2, then clamped to 0..pageCount-1.
     */
    private int getCurPage() {
        int scrollX = pagedView.getScrollX();
        int pageSpacing = pagedView.getPageSpacing();
        int width = pagedView.getWidth();
        int abs = (scrollX - ((pageCount - 1) * pageSpacing));
        int rest = abs % width;
        int half = width / 2;
        int pageNo = abs / width;

        if (rest > half) {
            pageNo++;
        }

        pageNo = Math.min(pageCount - 1, pageNo); // 不能超过最大页数
        return Math.max(0, pageNo); // 不能小于0
    }

    private void setPageText(int pageNo) {
        // Does nothing until show has inflated the popup, or after detach.
        if (pageNumberText != null)
            pageNumberText.setText(String.valueOf(pageNo + 1));
    }

    private void updateThumbPosition(int x, int totalWidth, int thumbWidth) {
        // Callers pass 0 to use measured widths; if the bar is still unmeasured, the move is
        // dropped.
        if (totalWidth == 0) {
            totalWidth = getMeasuredWidth();
            thumbWidth = scrollThumb.getMeasuredWidth();
        }

        if (totalWidth == 0) {
            return;
        }

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) scrollThumb.getLayoutParams();
        // Centres the thumb on x, clamped to the track. With total 600, thumb 100 and x 300, the
        // margin is 250 of 500 and the fraction 0.5, so the pager scrolls to half of scrollRange.
        final int scrollLeft = Math.max(0, x - thumbWidth / 2);
        final int thumbRight = totalWidth - thumbWidth;
        lp.leftMargin = Math.min(scrollLeft, thumbRight);
        scrollThumb.setLayoutParams(lp);
        scrollFraction = (float) lp.leftMargin / (float) thumbRight;
        pagedView.scrollTo((int) (pagedView.scrollRange * scrollFraction), 0);
        setPageText(getCurPage());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (popupView != null) {
            // The popup was added to the window manager directly, so it must be removed here or it
            // outlives this view.
            windowManager.removeView(popupView);

            pageNumberText = null;
            popupView = null;
        }
    }

    public void setPageView(PagedView pages) {
        this.pagedView = pages;
        pages.getCurrentPage();
        this.pageCount = pages.getPageCount();
    }

    public void show(int hLeft, int hWidth, int startPage) {

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(hWidth,
                LayoutParams.MATCH_PARENT);
        lastTouchX = -1;

        scrollThumb.setLayoutParams(lp);

        // A start page places the thumb in proportion: with 5 pages, startPage 2 gives fraction
        // 0.5 and a margin of (hLeft-hWidth)*0.5. Otherwise a recorded touch-down x positions the
        // thumb, with hLeft passed as the track width. Page 0 with no touch leaves the thumb at
        // the left.
        if (startPage > 0) {
            scrollFraction = (float) startPage / (pageCount - 1);
            lp.leftMargin = (int) ((float) (hLeft - hWidth) * scrollFraction);
            pagedView.scrollTo((int) (pagedView.scrollRange * scrollFraction), 0);
        } else if (screenNumView.touchDownX > 0) {
            updateThumbPosition(screenNumView.touchDownX + hWidth, hLeft, hWidth);
        }
        // Consumed so that a later show does not reuse the old touch point.
        screenNumView.touchDownX = 0;
        WindowManager.LayoutParams l = new WindowManager.LayoutParams();
        l.width = LayoutParams.WRAP_CONTENT;
        l.height = LayoutParams.WRAP_CONTENT;
        // The popup takes neither focus nor touches, so touch events pass through to the windows
        // beneath it.
        l.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        l.format = PixelFormat.TRANSLUCENT;
        l.verticalMargin = 0.35f; // 浮起屏幕35%
        l.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        l.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        popupView = LayoutInflater.from(getContext()).inflate(
                R.layout.page_number_popup, null);
        pageNumberText = (TextView) popupView.findViewById(R.id.page_number);
        windowManager.addView(popupView, l);

        setPageText(getCurPage());
    }

    public void handleTouch(MotionEvent ev) {

        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = -1;
                Log.i("app2", "ACTION_DOWN x=" + ev.getX() + " y=" + ev.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                final float x = ev.getX();
                // A move jumps the thumb only once an earlier move in this gesture exists
                // (lastTouchX > 0) and x has travelled more than touchSlop from it.
                if (!firstMove) {
                    updateThumbPosition((int) x, 0, 0);
                } else if (lastTouchX > 0 && Math.abs(lastTouchX - x) > touchSlop) {
                    // 延迟显示
                    firstMove = false;
                    updateThumbPosition((int) x, 0, 0);
                }
                lastTouchX = x;
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Snaps to the page nearest the final scroll and has screenNumView remove this
                // bar; without a screenNumView, nothing happens.
                if (screenNumView != null) {
                    lastTouchX = -1;

                    int cur = getCurPage();
                    pagedView.snapToPage(cur);
                    screenNumView.removeIndicatorScrollBar();
                    break;
                }

        }
    }
}

/*
 * Lays its children out as equal pages in a horizontal strip, page i starting at i times (width +
 * pageSpacing), and moves between them by scrolling. A touch becomes paging once it moves wider
 * than touchSlop: onInterceptTouchEvent takes the gesture from the children, and onTouchEvent
 * drags the strip and on release picks a page from position and fling speed. snapToPage animates
 * with a Scroller that computeScroll and the scrollStep runnable advance. nextPage holds the
 * target until the animation ends, then it becomes currentPage and the page indicator is told.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * A row of full-size pages side by side; a horizontal swipe or snapToPage scrolls to a page. The
 * page indicator (ScreenNumView) follows the current page.
 */
public abstract class PagedView extends ViewGroup {
    /**
     * Snap length in milliseconds.
     */
    private static final int SNAP_DURATION = 350;
    /**
     * In pixels per second, the unit set by computeCurrentVelocity(1000).
     */
    private static final int MIN_FLING_VELOCITY = 500;

    public int currentPage;
    /**
     * Holds -1 while no snap is running.
     */
    protected int nextPage = -1;
    /** Largest horizontal scroll, the left edge of the last page. */
    public int scrollRange;
    protected int pageSpacing;
    protected int touchSlop;
    /** Id of the pointer that is paging, -1 when none. */
    protected int pointerId = -1;
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private float downX;
    private float lastMotionX;
    private boolean paging;
    private ScreenNumView pageIndicator;

    public PagedView(Context context) {
        this(context, null);
    }

    public PagedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context, new DecelerateInterpolator(1.5f));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setHapticFeedbackEnabled(false);
    }

    /** The dots that show which page is current. */
    public void setPageIndicator(ScreenNumView indicator) {
        pageIndicator = indicator;
        indicator.setPagedView(this);
        indicator.setItemCount(getPageCount(), currentPage);
    }

    /** Rebuilds the dots after pages were added or removed. */
    protected void updatePageIndicator() {
        if (pageIndicator != null) {
            pageIndicator.setItemCount(getPageCount(), currentPage);
        }
    }

    public int getPageCount() {
        return getChildCount();
    }

    public View getPageAt(int index) {
        return getChildAt(index);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /** The page being scrolled to, or the current one when none is. */
    public int getNextPage() {
        return nextPage != -1 ? nextPage : currentPage;
    }

    public int getPageSpacing() {
        return pageSpacing;
    }

    public void setCurrentPage(int page) {
        // Jumps without animation: any running snap is stopped and the page is clamped, so asking
        // for 7 on a 3-page view gives page 2.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        if (getPageCount() == 0) {
            return;
        }
        int old = currentPage;
        currentPage = Math.max(0, Math.min(page, getPageCount() - 1));
        scrollTo(getScrollForPage(currentPage), 0);
        if (old != currentPage) {
            notifyPageSwitched(old, currentPage);
        }
        invalidate();
    }

    protected int getScrollForPage(int page) {
        // With width 1080 and pageSpacing 20, page 2 starts at scroll 2200.
        return page * (getWidth() + pageSpacing);
    }

    public void snapToPage(int page) {
        snapToPage(page, SNAP_DURATION);
    }

    public void snapToPage(int page, int duration) {
        if (getPageCount() == 0) {
            return;
        }
        page = Math.max(0, Math.min(page, getPageCount() - 1));
        nextPage = page;
        // Delta is measured from where the strip is now, so a snap started mid-drag continues from
        // the finger's position.
        int delta = getScrollForPage(page) - getScrollX();
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        scroller.startScroll(getScrollX(), 0, delta, 0, Math.max(duration, 0));
        invalidate();
        // Duration 0 applies the scroll at once instead of waiting for a frame.
        if (duration == 0) {
            computeScroll();
        } else {
            // Removing the callback first keeps a single step chain when snaps start in quick
            // succession.
            removeCallbacks(scrollStep);
            postOnAnimation(scrollStep);
        }
    }

    /** Moves the snap on each frame even where nothing is drawn. */
    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            computeScroll();
            // Reposts each frame until computeScroll finishes the snap and clears nextPage.
            if (nextPage != -1) {
                postOnAnimation(this);
            }
        }
    };

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else if (nextPage != -1) {
            int old = currentPage;
            currentPage = nextPage;
            nextPage = -1;
            if (old != currentPage) {
                notifyPageSwitched(old, currentPage);
            }
        }
    }

    /** The current page changed from oldPage to newPage. */
    protected void notifyPageSwitched(int oldPage, int newPage) {
        if (pageIndicator != null) {
            pageIndicator.setSelectedIndex(newPage, true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Every page is measured to exactly the padded size of this view.
        int childWidth = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // For width 1080 and pageSpacing 0, the third page (i = 2) starts at 2160 plus the
            // left padding.
            int left = i * (width + pageSpacing) + getPaddingLeft();
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
        // Three pages of 1080 with no spacing give 2160; no pages give 0.
        scrollRange = Math.max(0, (getChildCount() - 1) * (width + pageSpacing));
        // When idle, the scroll is put back on the current page, clamped to the last one, so a
        // size change does not leave it between pages.
        if (scroller.isFinished() && nextPage == -1) {
            scrollTo(getScrollForPage(Math.min(currentPage, Math.max(getChildCount() - 1, 0))), 0);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        updatePageIndicator();
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        // Removing the current last page moves to the new last one: with 3 pages and page 2
        // current, the removal makes page 1 current.
        if (currentPage >= getChildCount()) {
            currentPage = Math.max(getChildCount() - 1, 0);
        }
        updatePageIndicator();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastMotionX = ev.getX();
                pointerId = ev.getPointerId(0);
                // A touch that lands while a snap is still moving is taken at once, so the finger
                // catches the strip.
                paging = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                // pointerId is -1 after a release, so later moves are ignored until the next down.
                if (!paging && pointerId != -1) {
                    onTouchMove(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!paging) {
                    releaseTouch();
                }
                break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent and cancels it for the
        // children.
        return paging;
    }

    /** Decides from a move whether the gesture pages; subclasses may weigh it. */
    protected void onTouchMove(MotionEvent ev) {
        onTouchMove(ev, 1f);
    }

    /** Starts paging once the move is wider than touchSlop times ratio. */
    protected void onTouchMove(MotionEvent ev, float ratio) {
        // With touchSlop 16 and ratio 2, the finger must move more than 32 pixels from downX.
        if (Math.abs(ev.getX() - downX) > touchSlop * ratio) {
            paging = true;
            // lastMotionX restarts here so the drag begins without jumping by the slop distance.
            lastMotionX = ev.getX();
            cancelPageLongPress();
        }
    }

    /** Stops the long press of the page under the finger once it pages. */
    public void cancelPageLongPress() {
        View page = getPageAt(currentPage);
        if (page != null) {
            page.cancelLongPress();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                downX = lastMotionX = ev.getX();
                pointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!paging) {
                    onTouchMove(ev);
                }
                if (paging) {
                    float dx = lastMotionX - ev.getX();
                    lastMotionX = ev.getX();
                    // Dragging can go a third of a width past either end: width 1080 allows
                    // scrolls from -360 to scrollRange + 360.
                    int target = (int) Math.max(-getWidth() / 3, Math.min(scrollRange + getWidth() / 3, getScrollX() + dx));
                    scrollTo(target, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (paging) {
                    // velocityTracker is not null here because trackVelocity ran at the top of
                    // this call.
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getXVelocity();
                    int pageWidth = getWidth() + pageSpacing;
                    // The nearest page by position: scroll 1700 over pages 1080 wide rounds 1.57
                    // to page 2.
                    int page = pageWidth > 0 ? Math.round((float) getScrollX() / pageWidth) : currentPage;
                    // A fast fling overrides position: velocity above 500 (finger moving right)
                    // goes back one page and below -500 goes forward one, unless position already
                    // chose that way. snapToPage clamps, so a fling back from page 0 stays on 0.
                    if (velocity > MIN_FLING_VELOCITY && page >= currentPage) {
                        page = currentPage - 1;
                    } else if (velocity < -MIN_FLING_VELOCITY && page <= currentPage) {
                        page = currentPage + 1;
                    }
                    snapToPage(page);
                }
                releaseTouch();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (paging) {
                    // A cancelled drag returns to the page it started from.
                    snapToPage(currentPage);
                }
                releaseTouch();
                break;
        }
        // Always consumes the event, so once a gesture reaches this method it stays here.
        return true;
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            // Obtained at the first event of a gesture and recycled in releaseTouch.
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void releaseTouch() {
        paging = false;
        pointerId = -1;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}

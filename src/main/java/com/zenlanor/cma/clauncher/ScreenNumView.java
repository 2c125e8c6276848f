/*
 * Shows a horizontal row of page-indicator dots for a PagedView, one ImageView per page.
 * setItemCount or setCurrentNum rebuilds every dot and marks the current page, while
 * setSelectedIndex restyles only the old and new dots, optionally with scale animations. Tapping a
 * dot snaps the paged view to that page. A horizontal drag past the touch slop, or a long-press on
 * a dot, hides the dots and adds an IndicatorScrollBar, which then gets every touch until
 * removeIndicatorScrollBar restores the dots. The fields currentIndex, numItems and imageViews
 * must stay in step, so setPagedView and setItemCount are meant to run before touches arrive.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenlanor.cma.SystemUtils;

import java.util.ArrayList;

public class ScreenNumView extends LinearLayout {
    PagedView pagedView;
    /**
     * Static, so all instances share these sizes, and each initialize call overwrites them from
     * resources.
     */
    private static int dotWidth;
    private static int dotHeight;
    private int dotPadding;
    private Context context;
    private Launcher launcher;
    private Drawable emptyCellDrawable;
    private Drawable workspaceSelectedDrawable;
    private Drawable workspaceDotDrawable;
    private Drawable workspaceExtraDrawable;
    /**
     * Index of the highlighted dot; setItemCount clamps it to count - 1, which gives -1 when the
     * count is 0.
     */
    private int currentIndex = 0;
    private Drawable selectedDotDrawable;
    private boolean hasExtraEmptyCell;
    /**
     * Dots in child order, so list position i is page i; the long-click handler relies on this to
     * recover the page index.
     */
    private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
    private int numItems;
    private ArrayList<Drawable> dotDrawables = new ArrayList<Drawable>();

    // Simple hardcoded set of colours
    String[] dotColors = {"#00aeff","#ff3afd","#ff0000","#ffb605","#99cf42","#a570f4","#7a7a7a","#ff8c12"};
    Drawable normalDrawable;
    private Drawable currentDotDrawable;
    IndicatorScrollBar scrollBar;
    /**
     * Chooses between the bitmap or colour dot branch and the plain current/normal pair in
     * rebuildDots and setSelectedIndex; initialize sets it to false.
     */
    private boolean useDrawables;
    /**
     * Cycled by page index modulo the length; with these seven ids, page 8 uses entry 8 % 7 = 1.
     */
    int[] dotDrawableIds = {R.drawable.screen_now_one_light, R.drawable.screen_now_two_light, R.drawable.screen_now_three_light, R.drawable.screen_now_four_light,
            R.drawable.screen_now_five_light, R.drawable.screen_now_six_light, R.drawable.screen_now_seven_light};
    boolean useColorDots = false;

    /**
     * Minimum horizontal movement before the indicator scroll bar is shown.
     */
    private int touchSlop;

    public ScreenNumView(Context context) {
        super(context);
        initialize(context);
    }

    /**
     * Covers every child, so it is called before the scroll bar is added to hide only the dots,
     * and after it is removed to show them again.
     */
    private void setChildrenVisibility(int visibility) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(visibility);
        }
    }

    /**
     * 添加滚动条
     */
    private void addIndicatorScrollBar(int dragIndex) {
        // The early return also prevents the division and modulo by pageCount below when there are
        // no pages.
        if ((pagedView == null) || (pagedView.getPageCount() <= 0)) {
            return;
        }
        // Removes any earlier bar so only one IndicatorScrollBar is ever a child.
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v instanceof IndicatorScrollBar) {
                removeView(v);
            }
        }
        scrollBar = new IndicatorScrollBar(context);
        scrollBar.setPageView(pagedView);
        scrollBar.screenNumView = this;
        setChildrenVisibility(View.GONE);
        int widthW = SystemUtils.dpToPx(172);
        int height = SystemUtils.dpToPx(26);
        int pageCount = pagedView.getPageCount();
        // Trims the width to a multiple of the page count so each page segment is a whole pixel
        // count; e.g. 516 px and 5 pages gives 516 % 5 = 1, so the width is 515 and the segment is
        // 103.
        widthW = widthW - (widthW % pageCount);
        // Fixes this view's own width to the bar width; removeIndicatorScrollBar sets it back to
        // WRAP_CONTENT.
        getLayoutParams().width = widthW;
        // dragIndex is -1 on the drag path, or the long-pressed dot's index.
        scrollBar.show(widthW, widthW / pageCount, dragIndex);
        LayoutParams params = new LayoutParams(widthW, height);
        addView(scrollBar, params);
    }

    /**
     * Holds -1 when there is no previous move sample; because the check below is > 0, a sample at
     * x = 0 also counts as none.
     */
    protected float lastTouchX;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the all-apps content is intercepting touches, this view claims every event for
        // itself.
        if (launcher != null) {
            boolean isAppsCustomizePage = launcher.isAllAppsVisible() && launcher.appsCustomizeContent != null
                    && launcher.appsCustomizeContent.isInterceptingTouch();
            if (isAppsCustomizePage) {
                return true;
            }
        }
        // Once the bar exists, events go to it unintercepted, and onTouchEvent consumes whatever
        // reaches this view.
        if ((scrollBar != null)) {
            lastTouchX = -1;
            scrollBar.handleTouch(ev);
            // disable intercept touch event
            return false;
        }

        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = (int) ev.getX();
                break;

            case MotionEvent.ACTION_MOVE:
                float currentTouchX = ev.getX();
                // lastTouchX is not set on ACTION_DOWN, so the first move only records a position;
                // the slop is compared between consecutive move samples, not against the down
                // point.
                if ((lastTouchX > 0)) {
                    float distance = Math.abs(lastTouchX - currentTouchX);
                    if ((distance > touchSlop)) {
                        // When this creates the bar, the next event takes the scrollBar branch
                        // above.
                        addIndicatorScrollBar(-1);
                    }
                }
                lastTouchX = currentTouchX;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastTouchX = -1;
                break;

            default:
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes all touches while the bar is shown so they don't reach the parent.
        if ((scrollBar != null)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Unclamped, and it rebuilds every dot, unlike setSelectedIndex, which touches only two.
     */
    public void setCurrentNum(int currentScreen) {
        currentIndex = currentScreen;
        rebuildDots();
    }

    /**
     * Replaces the current-page image used outside drawable mode; the rebuild makes existing dots
     * pick it up.
     */
    public void setCurrentPointerImage(int resId) {
        if (context != null) {
            currentDotDrawable = context.getResources().getDrawable(resId);
        }
        rebuildDots();
    }

    public void setDefaultPointerImage(int resId) {
        if (context != null) {
            normalDrawable = context.getResources().getDrawable(resId);
        }
        rebuildDots();
    }

    int touchDownX;

    public ScreenNumView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        initialize(context);
    }

    /**
     * Takes effect only at the next rebuildDots or setSelectedIndex call, since nothing is redrawn
     * here.
     */
    public void setHasExtraEmptyCell(boolean hasExtraEmptyCell) {
        this.hasExtraEmptyCell = hasExtraEmptyCell;
    }

    public void setPagedView(PagedView pagedView) {
        // The dot click listeners read this field at click time, so a new view is used without a
        // rebuild.
        this.pagedView = pagedView;
    }

    private boolean isDefaultScreen(int index) {
        // Only true when the indicator belongs to the Workspace and the index is its default
        // screen.
        return index == Launcher.defaultScreen && pagedView instanceof Workspace;
    }

    private void initialize(Context context) {

        this.context = context;
        if (context instanceof Launcher) {
            launcher = (Launcher) context;
        }
        useDrawables = false;
        touchSlop = SystemUtils.dpToPx(5);
        Resources res = this.context.getResources();
        // Writes the shared static sizes that every instance uses in rebuildDots.
        dotWidth = res.getDimensionPixelSize(R.dimen.screen_num_view_item_icon_size);
        dotHeight = res.getDimensionPixelSize(R.dimen.screen_num_view_item_height);
        dotPadding = res.getDimensionPixelSize(R.dimen.screen_num_view_item_padding);
        res.getDrawable(R.drawable.pointer_white);
        res.getDrawable(R.drawable.pointer);
        selectedDotDrawable = res.getDrawable(R.drawable.pointer_2);
        workspaceSelectedDrawable = res.getDrawable(R.drawable.workspace_selected);
        workspaceDotDrawable = res.getDrawable(R.drawable.workspace_normal);
        workspaceExtraDrawable = res.getDrawable(R.drawable.workspace_extra_);
        emptyCellDrawable = res.getDrawable(R.drawable.pointer_white_will_cancell);
        normalDrawable = res.getDrawable(R.drawable.pointer_now);
        currentDotDrawable = res.getDrawable(R.drawable.pointer_now_2);
    }

    public ScreenNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public void rebuildDots() {
        // Drops all children, including any scroll bar view, although the scrollBar field itself
        // is left as is.
        removeAllViews();
        imageViews.clear();
        dotDrawables.clear();
        for (int i = 0; i < numItems; i++) {
            // A final copy, so each click listener snaps to its own page rather than the loop's
            // last value.
            final int index = i;
            ImageView dot = new ImageView(context);
            Drawable d;
            dot.setScaleType(ImageView.ScaleType.CENTER);

            if (useDrawables) {
                if (useColorDots) {
                    String color; // Set color by string
                    // Colours wrap around; page 9 with eight colours uses 9 % 8 = 1.
                    if (i < dotColors.length) {
                        color = dotColors[i];
                    } else { // ... or cycle through wrap around
                        int c = i % dotColors.length;
                        color = dotColors[c];
                    }
                    d = new GradientDrawable();
                    ((GradientDrawable) d).setColor(Color.parseColor(color));
                    ((GradientDrawable) d).setShape(GradientDrawable.OVAL);
                    ((GradientDrawable) d).setSize(dotWidth / 2, dotHeight / 2);
                }
                else // round dot bitmaps
                {
                    int dotRes;
                    // Set res by cycling through wrap around
                    if (i < dotDrawableIds.length) {
                        dotRes = i;
                    } else {
                        int c = i % dotDrawableIds.length;
                        dotRes = c;
                    }
                    d = getResources().getDrawable(dotDrawableIds[dotRes]);
                }
                dotDrawables.add(d);

                // The current dot gets the selected image, and the Workspace default screen gets
                // its own selected and normal images in place of the per-page drawable.
                if (i == currentIndex) {
                    if (isDefaultScreen(i)) {
                        dot.setImageDrawable(workspaceSelectedDrawable);
                    } else {
                        dot.setImageDrawable(selectedDotDrawable);
                    }
                } else {
                    if (isDefaultScreen(i)) {
                        dot.setImageDrawable(workspaceDotDrawable);
                    } else {
                        dot.setImageDrawable(d);
                    }
                }
            } else {
                if (i == currentIndex) {
                    d = currentDotDrawable;
                } else {
                    d = normalDrawable;
                }
                dot.setImageDrawable(d);
            }
            // The trailing empty cell overrides whatever image was chosen above, even for the
            // current page.
            if (isExtraEmptyCell(i)) {
                dot.setImageDrawable(emptyCellDrawable);
            }
            dot.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (pagedView != null) {
                        pagedView.snapToPage(index);
                    }
                }
            });
            dot.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The clicked view's position in imageViews equals its page index, so the bar
                    // opens at that page.
                    addIndicatorScrollBar(imageViews.indexOf(v));
                    return true;
                }
            });
            imageViews.add(dot);

            // Each cell is dotWidth + 2p wide and dotHeight + 6p tall, matching the padding below;
            // with p = 4 and dotWidth = 20 the cell is 28 px wide and 24 px taller than the dot.
            LayoutParams lp = new LayoutParams(dotWidth + dotPadding * 2, dotHeight
                    + dotPadding * 6);

            dot.setPadding(dotPadding, dotPadding * 3, dotPadding, dotPadding * 3);
            addView(dot, lp);
        }
        requestLayout();
    }

    public void removeIndicatorScrollBar() {
        // Does nothing without a bar; otherwise it clears the bar's back references before
        // dropping it, then restores the dots and the wrap-content width.
        if (scrollBar != null) {
            scrollBar.pagedView = null;
            scrollBar.screenNumView = null;
            removeView(scrollBar);
            setChildrenVisibility(View.VISIBLE);
            getLayoutParams().width = LayoutParams.WRAP_CONTENT;
            scrollBar = null;
        }
    }

    public void disableDrawableMode() {
        useDrawables = false;
    }

    /**
     * Clamps the start index into range; e.g. a count of 5 with startIndex 7 gives 4.
     */
    public void setItemCount(int count, int startIndex) {
        currentIndex = startIndex;
        if ((currentIndex < 0)) {
            currentIndex = 0;
        }

        if (currentIndex >= count) {
            currentIndex = count - 1;
        }
        this.numItems = count;
        setOrientation(LinearLayout.HORIZONTAL);
        rebuildDots();

    }

    public void setSelectedIndex(final int toIndex, boolean anim) {
        // Returns with no change when there are no dots, the target is past the last dot, or it is
        // already current.
        if (imageViews == null || (imageViews.size() == 0) || (toIndex >= numItems)
                || (toIndex == currentIndex) || toIndex > imageViews.size() - 1) {
            return;
        }

        ImageView toDot = imageViews.get(toIndex);
        if (toDot == null) {
            return;
        }

        final ImageView fromDot = imageViews.get(currentIndex);
        if (fromDot == null) {
            return;
        }

        Drawable fromDrawable;
        // Outside drawable mode the target gets the current image, and the old dot becomes the
        // empty-cell image only when it is the trailing extra cell.
        if (!useDrawables) {
            toDot.setImageDrawable(currentDotDrawable);
            if (isDefaultScreen(currentIndex)) {
              fromDrawable = normalDrawable;
            } else if (isExtraEmptyCell(currentIndex)) {
              fromDrawable = emptyCellDrawable;
            } else {
              fromDrawable = normalDrawable;
            }
            // With animation, the old dot's new image is set only after its shrink ends.
            if (anim) {
                animateDotSwap(toDot, fromDot, fromDrawable);
            } else {
                fromDot.setImageDrawable(fromDrawable);
            }
        } else {
            if (isDefaultScreen(toIndex)) {
              toDot.setImageDrawable(workspaceSelectedDrawable);
            } else {
              toDot.setImageDrawable(selectedDotDrawable);
            }
            if (isDefaultScreen(currentIndex)) {
              fromDrawable = workspaceDotDrawable;
            } else if (isExtraEmptyCell(currentIndex)) {
              fromDrawable = emptyCellDrawable;
            } else {
              fromDrawable = normalDrawable;
            }
            if (anim) {
                animateDotSwap(toDot, fromDot, fromDrawable);
            } else {
                fromDot.setImageDrawable(fromDrawable);
            }
        }
        // Updated at once, even while an animated image swap is still pending.
        currentIndex = toIndex;
    }

    public void swapDotImages(int toIndex, int fromIndex) {
        // Only acts for the Workspace; each index is range-checked on its own, so one bad index
        // doesn't block the other.
        if (pagedView instanceof Workspace) {
            if (imageViews != null && (toIndex >= 0) && (toIndex < imageViews.size())) {
                ImageView toDot = imageViews.get(toIndex);
                toDot.setImageDrawable(currentDotDrawable);
            }

            if (imageViews != null && (fromIndex >= 0) && (fromIndex < imageViews.size())) {
                ImageView fromDot = imageViews.get(fromIndex);
                fromDot.setImageDrawable(normalDrawable);
            }
        }

    }

    /**
     * The last dot is the empty cell unless the workspace has an extra page, in which case it is
     * the one before it; with 6 items that is index 4 or 5. It also requires hasExtraEmptyCell.
     */
    private boolean isExtraEmptyCell(int index) {
        return launcher != null
                && launcher.getWorkspace() != null
                && index == (launcher.getWorkspace().hasExtraPage() ? numItems - 1 : numItems) - 1
                && hasExtraEmptyCell;
    }

    /**
     * Grows the new dot from a smaller scale to full and shrinks the old one, both about their
     * centres over 160 ms, then swaps the old dot's image.
     */
    private void animateDotSwap(ImageView toDot, final ImageView fromDot, final Drawable newDrawable) {
        float initialScale = 0.5f;
        // The Workspace selected image starts from 0.83 rather than 0.5.
        if (toDot.getDrawable() == workspaceSelectedDrawable) {
            initialScale = 0.83f;
        }
        ScaleAnimation anim =
                new ScaleAnimation(initialScale, 1, initialScale, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                        ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(160);
        toDot.startAnimation(anim);

        float finalScale = 0.5f;
        // The old dot shrinks only to 0.83 when it is about to show a Workspace image.
        if (newDrawable == workspaceDotDrawable || newDrawable == workspaceExtraDrawable) {
            finalScale = 0.83f;
        }
        ScaleAnimation anim2 =
                new ScaleAnimation(1, finalScale, 1, finalScale, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                        ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        anim2.setDuration(160);
        anim2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Defers the image swap to a posted runnable on this view instead of changing the
                // image inside the animation callback.
                post(new Runnable() {
                    @Override
                    public void run() {
                        fromDot.setImageDrawable(newDrawable);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        fromDot.startAnimation(anim2);
    }
}

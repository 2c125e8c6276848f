/*
 * Shows a horizontally scrolling row of dot images, one per page of the attached ViewPager, with
 * the selected dot using the white drawable and the rest the gray one. setViewPager moves its
 * page-change listener to the new pager and calls notifyDataChanged, which rebuilds the dots and
 * reselects the remembered index, clamped to the new count. setCurrentItem is reached from
 * onPageSelected and from callers: it moves the pager only when needed, restyles every dot and
 * posts an IndicatorScrollRunnable for the chosen dot through tabSelector. The attach and detach
 * hooks repost or cancel that pending runnable.
 */
package com.zenlanor.elegant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenlanor.elegant.R;

/**
 * Row of page dots under a ViewPager whose adapter is a PageCountProvider (one dot per page, the
 * current page's dot white, the others gray). The row scrolls to keep the current dot centred.
 */
public class IconPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * The scroll view's single child; the dot at child index i stands for page i.
     */
    private final LinearLayout iconsLayout;
    private ViewPager viewPager;
    /**
     * Last requested index, kept across notifyDataChanged so a rebuild keeps the selection.
     */
    private int selectedIndex;

    /** Pending scroll to the selected dot, cleared by the runnable once it has run. */
    Runnable tabSelector;

    public IconPageIndicator(Context context) {
        this(context, null);
    }

    public IconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        iconsLayout = new LinearLayout(context);
        iconsLayout.setGravity(Gravity.CENTER);
        addView(iconsLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setViewPager(ViewPager view) {
        // Passing the same pager again returns early, so its listener is not added twice.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        // The new pager must already have an adapter.
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = view;
        view.addOnPageChangeListener(this);
        notifyDataChanged();
    }

    /** Rebuilds the dots after the adapter's page count changed. */
    public void notifyDataChanged() {
        iconsLayout.removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        // Both branches read getCount; no pager or adapter gives no dots.
        int count = adapter instanceof PageCountProvider ? ((PageCountProvider) adapter).getCount()
                : adapter == null ? 0 : adapter.getCount();
        // 4dp on each side; at density 2 that is 8 px left and right of each dot.
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(padding, 0, padding, 0);
            iconsLayout.addView(dot, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // E.g. selected 5 with 3 dots becomes 2; with no dots it becomes -1, and the max below
        // passes 0, which styles nothing.
        if (selectedIndex >= count) {
            selectedIndex = count - 1;
        }
        setCurrentItem(Math.max(selectedIndex, 0));
        requestLayout();
    }

    public void setCurrentItem(int item) {
        selectedIndex = item;
        // Skipped when the pager is already on the item, as when called from onPageSelected, and
        // when the index has no dot.
        if (viewPager != null && viewPager.getCurrentItem() != item && item < iconsLayout.getChildCount()) {
            viewPager.setCurrentItem(item);
        }
        int count = iconsLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            ImageView dot = (ImageView) iconsLayout.getChildAt(i);
            boolean selected = i == item;
            dot.setSelected(selected);
            // Every dot is restyled on each call, so a previously selected dot turns gray again.
            dot.setImageResource(selected ? R.drawable.banner_point_white : R.drawable.banner_point_gray);
            if (selected) {
                animateToIcon(dot);
            }
        }
    }

    private void animateToIcon(View icon) {
        // Cancels any earlier pending scroll so only the latest selection is scrolled to.
        if (tabSelector != null) {
            removeCallbacks(tabSelector);
        }
        tabSelector = new IndicatorScrollRunnable(this, icon);
        post(tabSelector);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching removed the pending scroll, so it is posted again here.
        if (tabSelector != null) {
            post(tabSelector);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (tabSelector != null) {
            removeCallbacks(tabSelector);
        }
    }

    /**
     * Scroll progress is ignored; the dots change only when a page is selected.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

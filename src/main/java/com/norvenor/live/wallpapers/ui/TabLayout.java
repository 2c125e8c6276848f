/*
 * Builds one equal-width tab per page of a ViewPager's adapter and keeps the tab selection and the
 * pager position in step in both directions. setupWithViewPager inflates the tabs and sends each
 * tab click to setCurrentItem. It also adds a page-change listener that calls select, which marks
 * one child selected and stores its index in selected. dispatchDraw then paints a bar
 * indicatorHeight pixels tall under that child; while selected is -1 no bar is drawn.
 */
package com.norvenor.live.wallpapers.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norvenor.live.wallpapers.R;

/**
 * A row of equal-width tabs, one per page of a ViewPager (titles from the adapter), with a bar
 * under the selected one. Tapping a tab turns the pager to it; turning the pager selects the tab.
 */
public class TabLayout extends LinearLayout {

    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private ViewPager viewPager;
    private int selected = -1;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        indicatorPaint.setColor(ContextCompat.getColor(context, R.color.tab_pressed));
        // 2dp
        indicatorHeight = Math.round(2 * getResources().getDisplayMetrics().density);
    }

    public void setupWithViewPager(ViewPager pager) {
        viewPager = pager;
        // Each call rebuilds the tabs from scratch, and selected is reset so the bar never points
        // at a child that was just removed.
        removeAllViews();
        selected = -1;
        PagerAdapter adapter = pager.getAdapter();
        // A pager with no adapter yields zero tabs; select then ignores every position, so no bar
        // is drawn.
        int count = adapter == null ? 0 : adapter.getCount();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < count; i++) {
            TextView tab = (TextView) inflater.inflate(R.layout.design_layout_tab, this, false);
            tab.setText(adapter.getPageTitle(i));
            // Width 0 with weight 1 splits the row evenly: three tabs in a 300px row get 100px
            // each.
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            addView(tab, params);
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Runs after the listener is attached so the current page is marked at once; with no tabs,
        // select returns without change.
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        // Positions outside the current tabs are ignored, for example position 3 when only three
        // tabs (0 to 2) exist.
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        selected = position;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (selected >= 0 && selected < getChildCount()) {
            View tab = getChildAt(selected);
            // The bar spans the selected tab's left to right edge at the bottom of this view: at
            // density 3, indicatorHeight is 6, so in a 48px-high row it covers y 42 to 48.
            canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(),
                    getHeight(), indicatorPaint);
        }
    }
}

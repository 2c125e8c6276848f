/*
 * A horizontally scrolling row of text tabs that follows a ViewPager's pages. Titles are collected
 * with addTitle, then setViewPager builds one tab per title, registers the indicator as the
 * pager's page-change listener and reapplies the stored selection. Selection flows both ways: a
 * tab click moves the pager, and the pager's onPageSelected calls setCurrentItem. setCurrentItem
 * restyles every tab and posts a CenterTabRunnable for the chosen tab, and that runnable is shared
 * with attach and detach, which re-post or cancel it. Page events are forwarded to an optional
 * outside listener, and each tab draws its own centered text and an optional red dot.
 */
package com.zenlanor.elegant.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenlanor.elegant.R;
import com.zenlanor.elegant.analytics.EventLogger;
import com.zenlanor.elegant.util.AppUtils;

import java.util.ArrayList;

/**
 * Implements ExtendedPageChangeListener so that setViewPager can register the indicator itself
 * with the pager.
 */
public class TabPageIndicator extends HorizontalScrollView implements ExtendedPageChangeListener {
    /**
     * Title text used when no title is provided by the adapter.
     */
    private static final CharSequence emptyTitle = "";

    public interface OnTabReselectedListener {
        public void onTabReselected(int position);
    }

    private final View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            TabTextView tabView = (TabTextView) view;
            // Read before the pager is moved, because afterwards it would already equal the tapped
            // index and a tap on the selected tab could not be told apart.
            int oldSelected = viewPager.getCurrentItem();
            final int newSelected = tabView.getIndex();
            viewPager.setCurrentItem(newSelected);
            if (oldSelected == newSelected && tabReselectedListener != null) {
                tabReselectedListener.onTabReselected(newSelected);
            }
            // Whatever the adapter's page count, each branch builds an event name from the tab
            // index and flushes EventLogger. The adapter is read without a null check;
            // setViewPager only stores a pager whose adapter was non-null when it was attached.
            if (viewPager.getAdapter().getCount() == 3) {
                String.format("click_%s_btn", tabView.getIndex());
                EventLogger.flush();
            } else if (viewPager.getAdapter().getCount() == 2) {
                String.format("click_%s_btn", tabView.getIndex());
                EventLogger.flush();
            } else {
                String.format("click_%s_btn", tabView.getIndex());
                EventLogger.flush();
            }
        }

    };

    /**
     * Holds only TabTextView children, in title order, so setCurrentItem and setTabDotShown can
     * cast a child by its position.
     */
    private final LinearLayout tabContainer;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Set by this view's onMeasure and read by each TabTextView.onMeasure; -1 means no cap.
     */
    private int maxTabWidth;
    /**
     * Kept so that setViewPager and a width change in onMeasure can reapply the last selection.
     */
    private int selectedIndex;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private OnTabReselectedListener tabReselectedListener;
    private ArrayList<String> titles = new ArrayList<String>();
    /**
     * Color state list resource for the selected tab; 0 means none was set, and setViewPager only
     * applies it when it is positive.
     */
    private int titleColorSelector = 0;
    private int titleBgSelector = 0;
    /**
     * Color state list resource used by setCurrentItem for every tab that is not selected.
     */
    private int titleColorNormal = R.color.tabPageIndicator_default_color;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        new RectF();
        setHorizontalScrollBarEnabled(false);
        paint.setColor(context.getResources().getColor(R.color.tabPageIndicator_color));
        float density = getResources().getDisplayMetrics().density;
        // Built with the indicator's own attributes, so the inner row receives the same layout
        // attributes from XML.
        tabContainer = new LinearLayout(context, attrs);
        // Width wraps the tabs so the row may grow wider than the viewport and scroll; height
        // fills the indicator.
        addView(tabContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching removes the pending centering runnable, so it is posted again once the view is
        // back in a window.
        if (scrollToTabRunnable != null) {
            post(scrollToTabRunnable);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrollToTabRunnable != null) {
            removeCallbacks(scrollToTabRunnable);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an exact width the viewport is filled, which lets the weighted tabs stretch across
        // the full width.
        final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
        setFillViewport(lockedExpanded);
        final int childCount = tabContainer.getChildCount();

        // Caps tab width only when there are at least two tabs and the width is bounded. For a
        // 1000 px width, three or more tabs get 400 each and two tabs get 500; one tab or an
        // unspecified width gives -1.
        if (childCount > 1 && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
            if (childCount > 2) {
                maxTabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
            } else {
                maxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
            }
        } else {
            maxTabWidth = -1;
        }

        // Read before super.onMeasure so a change in the measured width can be detected
        // afterwards.
        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int newWidth = getMeasuredWidth();

        if (lockedExpanded && oldWidth != newWidth) {
            // Recenter the tab display if we're at a new (scrolled) position.
            setCurrentItem(selectedIndex);
        }
    }

    public void setCurrentItem(int index) {
        // Does nothing until setViewPager has attached a pager with an adapter.
        if (viewPager == null) {
            return;
        }
        selectedIndex = index;
        viewPager.setCurrentItem(index);
        final int tabCount = tabContainer.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            TabTextView child = (TabTextView) tabContainer.getChildAt(i);
            final boolean isSelected = (i == index);
            child.setSelected(isSelected);
            // The selected tab gets the selector color and a fixed size of 20; the other tabs get
            // the normal color and the dimension resource value.
            if (i == index) {
                child.setTextColor(getResources().getColorStateList(titleColorSelector));
                child.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            } else {
                child.setTextColor(getResources().getColorStateList(titleColorNormal));
                child.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getDimension(R.dimen.tabPageIndicator_text_size));
            }
            if (isSelected) {
                final View v = tabContainer.getChildAt(index);
                // Cancels any earlier pending centering, so only the latest selection's runnable
                // runs.
                if (scrollToTabRunnable != null) {
                    removeCallbacks(scrollToTabRunnable);
                }
                // The new runnable is stored so that attach and detach can post or cancel it.
                post(scrollToTabRunnable = new CenterTabRunnable(this, v)
                );
            }
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        tabReselectedListener = listener;
    }

    public void setPaintColor(int color) {
        if (paint != null) {
            paint.setColor(color);
        }
    }

    public void setLineMargin(int margin) {
    }

    public void setTitleBgSelector(int res) {
        titleBgSelector = res;
    }

    public void setTitleColorSelector(int res) {
        titleColorSelector = res;
    }

    /**
     * Null until the first selection; afterwards it holds the most recently posted centering
     * runnable.
     */
    Runnable scrollToTabRunnable;

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    public void addTitle(String title) {
        titles.add(title);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Redraws the indicator on every scroll step before forwarding the event.
        invalidate();
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void setViewPager(ViewPager view) {
        // Re-attaching the same pager is a no-op.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            // The old pager stops reporting here; if the new pager has no adapter, the method then
            // returns without attaching it.
            viewPager.setOnPageChangeListener(null);
        }
        if (view.getAdapter() == null) {
            return;
        }
        viewPager = view;
        view.setOnPageChangeListener(this);
        tabContainer.removeAllViews();

        // Tabs are built from the titles list, not from the adapter's page count.
        int titleSize = titles.size();
        // Each tab's text may be at most an equal share of the screen width, for example 1080 / 3
        // = 360 px.
        int textSize = AppUtils.getScreenWidth(getContext()) / titleSize;
        for (int i = 0; i < titleSize; i++) {
            CharSequence title = titles.get(i);
            if (title == null) {
                title = emptyTitle;
            }
            TabTextView tabView = new TabTextView(getContext());
            // The index is what the click listener sends to the pager; the view id is set to the
            // same value.
            tabView.index = i;
            tabView.setId(i);
            tabView.setFocusable(true);
            tabView.setOnClickListener(tabClickListener);
            tabView.setText(title);
            tabView.setSingleLine();
            tabView.setEllipsize(TextUtils.TruncateAt.END);
            tabView.setGravity(Gravity.CENTER);
            tabView.setMaxWidth(textSize);
            if (titleColorSelector > 0) {
                tabView.setTextColor(getResources().getColorStateList(titleColorSelector));
            }
            if (titleBgSelector > 0) {
                tabView.setBackgroundResource(titleBgSelector);
            }
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getDimension(R.dimen.tabPageIndicator_text_size));
            // Zero width with weight 1 splits the container width equally among the tabs.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            tabContainer.addView(tabView, params);
        }
        // Only a stored index larger than the tab count is pulled back to the last tab, for
        // example 5 with three titles becomes 2.
        if (selectedIndex > titleSize) {
            selectedIndex = titleSize - 1;
        }

        // Styles the new tabs and moves the pager to the stored index.
        setCurrentItem(selectedIndex);

        requestLayout();
    }

    /**
     * Set tab's showing dot.
     *
     * @param index  From 0.
     * @param isShow Set true to show red dot.
     */
    public void setTabDotShown(int index, boolean isShow) {
        // An index equal to the child count passes this check, but getChildAt then yields no view,
        // the instanceof test fails and nothing changes.
        if (index >= 0 && index <= tabContainer.getChildCount()) {
            View v = tabContainer.getChildAt(index);
            if (v instanceof TabTextView) {
                ((TabTextView) v).setShowDot(isShow);
            }
        }
    }

    /**
     * Inner class, so its measuring reads the indicator's current maxTabWidth.
     */
    private class TabTextView extends TextView {
        private boolean showDot;
        Rect textBounds = new Rect();
        private Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        private int index;

        public TabTextView(Context context) {
            super(context, null);

            dotPaint.setColor(Color.RED);
            dotPaint.setStyle(Paint.Style.FILL);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            // Overrides the CENTER gravity set in setViewPager; onDraw then centers the text
            // itself by translating the canvas.
            setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (getText() == null) {
                setText("");
            }
            float textWidth = getPaint().measureText(getText().toString());

            canvas.save();
            // Shifts by half the unused width, for example a 360 px tab with 100 px of text moves
            // 130 px to the right.
            canvas.translate((getWidth() / 2) - textWidth / 2, 0);
            super.onDraw(canvas);
            canvas.restore();

            if (showDot) {
                getPaint().getTextBounds(getText().toString(), 0, getText().length(), textBounds);
                int textHeight = textBounds.bottom - textBounds.top;

                // The dot's radius is a tenth of the tab's height, for example 5 px for a 50 px
                // tab. Its center sits one radius to the right of the text's right edge and one
                // radius above the text's top, measured from the vertical middle.
                int r = getHeight() / 10;
                canvas.drawCircle((getWidth() / 2) + (textWidth / 2) + r, getHeight() / 2 - textHeight / 2 - r, r,
                        dotPaint);
            }
        }

        public int getIndex() {
            return index;
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // A tab wider than the cap is measured again at exactly the cap, so its single line is
            // ellipsized at the end.
            if (maxTabWidth > 0 && getMeasuredWidth() > maxTabWidth) {
                super.onMeasure(MeasureSpec.makeMeasureSpec(maxTabWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        }

        public void setShowDot(boolean isShow) {
            showDot = isShow;
            invalidate();
        }
    }
}

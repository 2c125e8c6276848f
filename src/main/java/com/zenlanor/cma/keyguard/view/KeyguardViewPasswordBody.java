/*
 * Lays out a keypad of equal square cells centred in the view. onMeasure derives the gap and cell
 * sizes from the measured size, forces every child to the same square and caches offsets that
 * centre a grid of three columns and four rows. onLayout then places children using only those
 * cached fields, so it depends on onMeasure having run first. Children 0–8 fill rows 0–2 from left
 * to right, and children 9–11 fill the fourth row.
 */
package com.zenlanor.cma.keyguard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 锁屏密码界面的主体view，ViewGroup for layout digit buttons
 */
public class KeyguardViewPasswordBody extends ViewGroup {
    private int verticalGap;
    private int horizontalGap;

    private int cellWidth;
    private int cellHeight;
    private int leftOffset;
    private int topOffset;
    private boolean smallScreen = false;

    public KeyguardViewPasswordBody(Context context, AttributeSet attrs) {
        super(context, attrs);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Only this exact pixel size counts as small; any other screen keeps the text size from
        // the layout.
        if (screenWidth == 240 && screenHeight == 320) {
            smallScreen = true;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // children 0-8 form a 3x3 grid, children 9-11 fill the bottom row
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View v = getChildAt(i);
            int l1;
            int t1;
            int r1;
            int b1;
            // Indices 9, 10 and 11 take columns 0, 1 and 2 of row 3, below the 3x3 block.
            if (i == 9) {
                l1 = leftOffset + 0;
                t1 = (verticalGap + cellHeight) * 3 + topOffset;
                r1 = l1 + cellWidth;
                b1 = t1 + cellHeight;
            } else if (i == 10) {
                l1 = leftOffset + cellWidth + horizontalGap;
                t1 = (verticalGap + cellHeight) * 3 + topOffset;
                r1 = l1 + cellWidth;
                b1 = t1 + cellHeight;
            } else if (i == 11) {
                l1 = (horizontalGap + cellWidth) * 2 + leftOffset;
                t1 = (verticalGap + cellHeight) * 3 + topOffset;
                r1 = l1 + cellWidth;
                b1 = t1 + cellHeight;
            } else {
                // For example, child 5 gives row 1 and column 2.
                int row = i / 3;
                int col = i % 3;
                l1 = (horizontalGap + cellWidth) * col + leftOffset;
                t1 = (verticalGap + cellHeight) * row + topOffset;
                r1 = l1 + cellWidth;
                b1 = t1 + cellHeight;
            }
            v.layout(l1, t1, r1, b1);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sizes are fractions of the measured size. Three cells plus two gaps use 0.274*3+0.088*2
        // = 0.998 of the width, and four cells plus three gaps use 0.198*4+0.068*3 = 0.996 of the
        // height.
        horizontalGap = (int) (0.088f * getMeasuredWidth());
        verticalGap = (int) (0.068f * getMeasuredHeight());
        cellWidth = (int) (0.274f * getMeasuredWidth());
        cellHeight = (int) (0.198f * getMeasuredHeight());
        // The smaller side wins so that cells are square. For example, a 480x600 view gives width
        // 131 and height 118, so both become 118, with gaps of 42 and 40.
        cellWidth = cellWidth < cellHeight ? cellWidth : cellHeight;
        cellHeight = cellWidth;
        int cellWidthSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
        int cellHeightSpec = MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY);
        for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
            View v = getChildAt(i);
            v.measure(cellWidthSpec, cellHeightSpec);
            // On the small screen the text size is applied on every measure pass; setTextSize with
            // a single argument uses scaled pixels.
            if (smallScreen && v instanceof TextView) {
                ((TextView) v).setTextSize(25);
            }
        }
        // Centres the grid using the square size on both axes. With the numbers above, leftOffset
        // = (480-354-84)/2 = 21 and topOffset = (600-472-120)/2 = 4.
        leftOffset = (getMeasuredWidth() - cellWidth * 3 - horizontalGap * 2) / 2;
        topOffset = (getMeasuredHeight() - cellWidth * 4 - verticalGap * 3) / 2;
    }
}

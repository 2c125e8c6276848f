/*
 * ViewGroup that places children left to right and wraps to a new row when the next child's width
 * plus horizontal margins would exceed the available width. onMeasure measures each child against
 * the parent's specs, then sums row heights and takes the widest row for wrap-content sizes.
 * onLayout repeats the same wrapping against the final width, stores the rows and row heights in
 * fields, and then positions each child row by row. Children must carry MarginLayoutParams,
 * because both passes cast to that type.
 */
package com.zenlanor.elegant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {

    /**
     * Rebuilt on every onLayout call; each inner list holds one row's children in child order.
     */
    private List<List<View>> rows = new ArrayList<List<View>>();
    /**
     * Parallel to rows: entry i is the height of the tallest child in row i, counting vertical
     * margins.
     */
    private List<Integer> rowHeights = new ArrayList<Integer>();

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 子View默认使用MarginLayoutParams，宽高均为MATCH_PARENT
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Copies only width and height from a plain LayoutParams, so the margins of the result
        // start at zero.
        return new MarginLayoutParams(p);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // onLayout can run many times, so the previous pass's rows must be dropped or they would
        // be placed again.
        rows.clear();
        rowHeights.clear();
        int width = getWidth();
        List<View> currentRow = new ArrayList<View>();
        int childCount = getChildCount();
        int lineWidth = 0, lineHeight = 0;
        // 遍历所有的子View
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cWidth = child.getMeasuredWidth();
            int cHeight = child.getMeasuredHeight();
            // 该行所需要的长度已经超过最大宽度,换行
            if (lineWidth + cWidth + lp.leftMargin + lp.rightMargin > width) {
                rowHeights.add(lineHeight);
                rows.add(currentRow);
                lineHeight = 0;
                lineWidth = 0;
                currentRow = new ArrayList<View>();
            }
            lineWidth += cWidth + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight, cHeight + lp.topMargin + lp.bottomMargin);
            currentRow.add(child);
        }
        // 记录最后一行
        rowHeights.add(lineHeight);
        rows.add(currentRow);
        // 设置子View的位置
        int left = 0;
        int top = 0;
        // 得到总行数
        int rowCount = rows.size();
        // Example with width 300, no margins and children 120, 120, 120 wide: the third would
        // reach 360 > 300, so rows are [child0, child1] and [child2], and the second row's top is
        // the first row's height.
        for (int i = 0; i < rowCount; i++) {
            // 当前行的所有View
            currentRow = rows.get(i);
            lineHeight = rowHeights.get(i);
            // 遍历当前行所有的View
            for (int j = 0; j < currentRow.size(); j++) {
                View child = currentRow.get(j);
                // GONE children still occupy space in the row-breaking pass above; they are
                // skipped only when positioning.
                if (child.getVisibility() == View.GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int cl = left + lp.leftMargin;
                int ct = top + lp.topMargin;
                int cr = cl + child.getMeasuredWidth();
                int cb = ct + child.getMeasuredHeight();
                child.layout(cl, ct, cr, cb);
                // Advances by the full horizontal footprint, including both margins, so the next
                // child starts after this one's right margin.
                left += child.getMeasuredWidth() + lp.rightMargin + lp.leftMargin;
            }
            left = 0;
            // Each row starts below the previous one by that row's tallest child, so shorter
            // children stay top-aligned within the row.
            top += lineHeight;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass call only sets a provisional size; setMeasuredDimension at the end
        // overrides it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = 0;
        int height = 0;
        // 记录每一行的宽度，width不断取最大宽度
        int lineWidth = 0;
        // 每一行的高度，累加至height
        int lineHeight = 0;
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int cHeight = 0;
        int cWidth = 0;
        MarginLayoutParams lp = null;
        // 获取子View数量
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            // measureChild passes the parent's specs to the child without subtracting the child's
            // margins.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            lp = (MarginLayoutParams) child.getLayoutParams();
            // 子View占据的宽度  子View的宽度 + 左右外边距
            cWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            // 子View占据的高度
            cHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // 换行
            if (lineWidth + cWidth > widthSpecSize) {
                width = Math.max(width, Math.max(lineWidth, cWidth));
                height += lineHeight;
                // The wrapping child opens the new line, so its size becomes that line's running
                // width and height.
                lineHeight = cHeight;
                lineWidth = cWidth;
            } else {
                lineHeight = Math.max(lineHeight, cHeight);
                lineWidth += cWidth;
            }
            //记录最后一行
            if (i == cCount - 1) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
            }
        }
        // 如果是wrap_content，设置宽度值，否则不用赋值
        width = (widthSpecMode == MeasureSpec.EXACTLY) ? widthSpecSize : width;
        // 如果是wrap_content，设置高度值，否则不用赋值
        height = (heightSpecMode == MeasureSpec.EXACTLY) ? heightSpecSize : height;

        setMeasuredDimension(width, height);
    }

    /**
     * 与当前ViewGroup对应的LayoutParams
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get MarginLayoutParams here, which the casts in onMeasure and
        // onLayout depend on.
        return new MarginLayoutParams(getContext(), attrs);
    }

}

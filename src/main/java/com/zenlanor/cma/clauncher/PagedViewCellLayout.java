package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.util.AttributeSet;

/**
 * One page of the app drawer: a CellLayout whose items sit in an IconGridLayout.
 */
public class PagedViewCellLayout extends CellLayout {

    public PagedViewCellLayout(Context context) {
        super(context);
    }

    public PagedViewCellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected CellLayoutChildHolder createCellContainer(Context context) {
        return new IconGridLayout(context);
    }

    /** The place of an icon on a drawer page. */
    public static class LayoutParams extends CellLayout.LayoutParams {
        public LayoutParams(int cellX, int cellY, int spanX, int spanY) {
            super(cellX, cellY, spanX, spanY);
        }
    }
}

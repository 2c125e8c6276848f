/*
 * Hides the labels of views placed in the dock grid and puts them back when the views leave.
 * addToCell stores each label's text in savedTexts and clears it. It covers plain TextViews and,
 * for a widget host, its first TextView child or its dockbar inner text view, and it also hides
 * folder icon text. removeView restores the text from the same map, frees the view's occupied
 * cells and removes it from childrenLayout.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

public class HotseatCellLayout extends CellLayout {

    @Override
    protected CellLayoutChildHolder createCellContainer(Context context) {
        return new BitmapCachingLayout(context);
    }

    /**
     * Maps each label view to its text while it sits here. View keeps identity equality, so each
     * entry belongs to one instance.
     */
    HashMap<TextView, CharSequence> savedTexts;

    public HotseatCellLayout(Context context) {
        this(context, null);
    }

    public HotseatCellLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotseatCellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        savedTexts = new HashMap<TextView, CharSequence>();

        Launcher launcher = (Launcher) context;
    }

    @Override
    public boolean addToCell(View child, int x, int y, LayoutParams lp, boolean insert) {
        if (child instanceof FolderIcon) {
            ((FolderIcon) child).setTextVisible(false);
        }

        // The text is saved before it is cleared, so removeView can hand the same text back.
        if (child instanceof TextView) {
            TextView tv = (TextView) child;
            savedTexts.put(tv, tv.getText());
            tv.setText(null);
        } else if (child instanceof CmaWidgetHostView) {
            View view = ((CmaWidgetHostView) child).getChildAt(0);
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                savedTexts.put(tv, tv.getText());
                tv.setText(null);
            } else {
                // A widget whose first child is not a TextView must be a DockbarHost, or this
                // cast throws.
                TextView inner = ((DockbarHost) view).getInnerTextViewForDockbar();
                if (inner != null) {
                    savedTexts.put(inner, inner.getText());
                    inner.setText(null);
                }
            }
        }

        return super.addToCell(child, x, y, lp, insert);
    }

    @Override
    public void removeView(View view) {
        if (view instanceof FolderIcon) {
            ((FolderIcon) view).setTextVisible(true);
        }

        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // remove returns and drops the saved text in one step; a view with no entry gets null
            // text.
            tv.setText(savedTexts.remove(tv));
        } else if (view instanceof CmaWidgetHostView) {
            View childView = ((CmaWidgetHostView) view).getChildAt(0);
            if (childView instanceof TextView) {
                TextView tv = (TextView) childView;
                tv.setText(savedTexts.remove(tv));
            } else {
                TextView inner = ((DockbarHost) childView).getInnerTextViewForDockbar();
                if (inner != null) {
                    inner.setText(savedTexts.remove(inner));
                }
            }
        }
        this.clearOccupied(view, occupied);
        childrenLayout.removeView(view);
    }

}

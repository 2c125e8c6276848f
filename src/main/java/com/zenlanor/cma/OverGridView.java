package com.zenlanor.cma;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

/**
 * A GridView with a head view above its first row: while the grid scrolls, the callback hears how
 * much of the head is still shown (1 all of it, 0 none).
 */
public class OverGridView extends GridView implements AbsListView.OnScrollListener {
    private View headView;
    private HeadScrollCallBack headScrollCallBack;

    public interface HeadScrollCallBack {
        void onScrollProgress(float progress);
    }

    public OverGridView(Context context) {
        this(context, null);
    }

    public OverGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    /** The view whose height the head takes (the first row shows below it). */
    public void setHeadView(View view) {
        headView = view;
    }

    public void setHeadScrollProgressCallBack(HeadScrollCallBack callBack) {
        headScrollCallBack = callBack;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (headScrollCallBack == null || headView == null || getChildCount() == 0) {
            return;
        }
        int height = headView.getHeight();
        if (height <= 0) {
            return;
        }
        float shown = firstVisibleItem > 0 ? 0f : Math.max(0f, Math.min(1f, (float) getChildAt(0).getTop() / height));
        headScrollCallBack.onScrollProgress(shown);
    }
}

package com.zenlanor.cma.keyguard.fortysevendeg.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView whose rows can be swiped sideways: a row swiped past half its width is dismissed,
 * one swiped past a third stays open, a shorter swipe springs back. The touch handling is in
 * AppInfo (the swipe touch listener); events go to the SwipeListListener.
 */
public class SwipeListView extends ListView {

    private final AppInfo touchListener;
    private SwipeListListener swipeListener;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchListener = new AppInfo(this);
        setOnTouchListener(touchListener);
    }

    public void setSwipeListViewListener(SwipeListListener listener) {
        this.swipeListener = listener;
    }

    /** Redraws the rows after a swipe animation, as the row views were moved. */
    public void refresh() {
        invalidateViews();
    }

    void onStartOpen(int position, int action, boolean right) {
        if (swipeListener != null) {
            swipeListener.onStartOpen(position, action, right);
        }
    }

    void onOpened(int position, boolean toRight) {
        if (swipeListener != null) {
            swipeListener.onOpened(position, toRight ? 1 : 0, true);
        }
    }

    void onDismiss(int[] reverseSortedPositions) {
        if (swipeListener != null) {
            swipeListener.onDismiss(reverseSortedPositions);
        }
    }
}

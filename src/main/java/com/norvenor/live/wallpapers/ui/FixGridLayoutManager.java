/*
 * GridLayoutManager whose span lookup reads the adapter of the RecyclerView it is attached to,
 * giving rows of VIEW_TYPE_LOAD_MORE the full span count and one span to every other row. The view
 * reference is held only while attached.
 */
package com.norvenor.live.wallpapers.ui;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A grid for a LoadMoreRecyclerView: every item takes one cell except the load-more footer,
 * which takes the whole row.
 */
public class FixGridLayoutManager extends GridLayoutManager {

    private RecyclerView recyclerView;

    public FixGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With no attached view or adapter, every position gets one span.
                RecyclerView view = recyclerView;
                RecyclerView.Adapter adapter = view == null ? null : view.getAdapter();
                // The bound check keeps lookups past the adapter's current count from reaching
                // getItemViewType.
                if (adapter != null && position < adapter.getItemCount()
                        && adapter.getItemViewType(position) == LoadMoreRecyclerView.VIEW_TYPE_LOAD_MORE) {
                    return getSpanCount();
                }
                return 1;
            }
        });
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Stored so the span lookup, which receives only a position, can reach the adapter.
        recyclerView = view;
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // Cleared on detach so the layout manager does not keep the view.
        recyclerView = null;
    }
}

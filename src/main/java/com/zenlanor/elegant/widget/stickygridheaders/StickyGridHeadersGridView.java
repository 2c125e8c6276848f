/*
 * Wraps the given adapter in a RowAdapter that turns sections into grid lines, while GridView
 * itself keeps one column so each line spans the width. setNumColumns records the item column
 * count and rebuilds the rows; setAdapter releases the previous RowAdapter's observer and chooses
 * a SectionedAdapter: the adapter itself, a StickyGridAdapter or a NonSectionedAdapter. The row
 * list is rebuilt when the wrapped adapter reports a change and emptied when it is invalidated.
 * getView returns header views from the wrapped adapter and builds item lines as horizontal
 * LinearLayouts of equal-weight cells, reusing child views where the types allow.
 */
package com.zenlanor.elegant.widget.stickygridheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * Grid whose items are grouped under section headers that span the full width. A
 * HeaderListAdapter is grouped by header id (through StickyGridAdapter); any other adapter is shown
 * without headers. The grid lays out one row per list entry: a header row, then rows of
 * numColumns items (the last row of a section may be short), with horizontalSpacing between the
 * items of a row. Headers scroll with the content.
 */
public class StickyGridHeadersGridView extends GridView {

    /** Requested number of item columns; no field initialiser, since GridView sets it while constructing. */
    private int columns;
    private boolean areHeadersSticky;
    /**
     * Null when no adapter is set; otherwise it is what GridView actually holds.
     */
    private RowAdapter rowAdapter;

    public StickyGridHeadersGridView(Context context) {
        super(context);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the item columns of each row; the grid itself shows one row per line.
     */
    @Override
    public void setNumColumns(int numColumns) {
        // Zero or negative counts become 1. GridView calls this while constructing, before any
        // RowAdapter exists, hence the null check below.
        columns = numColumns > 0 ? numColumns : 1;
        super.setNumColumns(1);
        if (rowAdapter != null) {
            rowAdapter.rebuild();
        }
    }

    int getItemColumns() {
        // Also covers a grid where setNumColumns was never called and columns is still 0.
        return columns > 0 ? columns : 1;
    }

    public void setAreHeadersSticky(boolean areHeadersSticky) {
        this.areHeadersSticky = areHeadersSticky;
    }

    public boolean areHeadersSticky() {
        return areHeadersSticky;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering keeps the old adapter's changes from rebuilding a row list that is no
        // longer shown.
        if (rowAdapter != null) {
            rowAdapter.release();
            rowAdapter = null;
        }
        if (adapter == null) {
            super.setAdapter(null);
            return;
        }
        SectionedAdapter sectioned;
        // Checked first, so an adapter that is already sectioned is used as is, even if it is also
        // a HeaderListAdapter.
        if (adapter instanceof SectionedAdapter) {
            sectioned = (SectionedAdapter) adapter;
        } else if (adapter instanceof HeaderListAdapter) {
            sectioned = new StickyGridAdapter((HeaderListAdapter) adapter);
        } else {
            sectioned = new NonSectionedAdapter(adapter);
        }
        rowAdapter = new RowAdapter(sectioned);
        super.setAdapter(rowAdapter);
    }

    /**
     * One line of the grid: a section header, or up to getItemColumns() items from start on.
     */
    private static final class Row {
        final boolean header;
        final int section;
        final int start;
        final int count;

        Row(boolean header, int section, int start, int count) {
            this.header = header;
            this.section = section;
            this.start = start;
            this.count = count;
        }
    }

    private final class RowAdapter extends BaseAdapter {
        private final SectionedAdapter items;
        private final ArrayList<Row> rows = new ArrayList<Row>();
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                rebuild();
            }

            @Override
            public void onInvalidated() {
                rows.clear();
                notifyDataSetInvalidated();
            }
        };

        RowAdapter(SectionedAdapter items) {
            this.items = items;
            // The observer stays registered until release, which setAdapter calls before switching
            // adapters.
            items.registerDataSetObserver(observer);
            buildRows();
        }

        void release() {
            items.unregisterDataSetObserver(observer);
        }

        void rebuild() {
            buildRows();
            notifyDataSetChanged();
        }

        /**
         * E.g. sections of 5 and 2 items with 3 columns give: header 0, items 0-2, items 3-4,
         * header 1, items 5-6, six rows. With no sections every item row gets section -1 and there
         * are no headers.
         */
        private void buildRows() {
            rows.clear();
            int perRow = getItemColumns();
            int sections = items.getSectionCount();
            if (sections == 0) {
                addItemRows(-1, 0, items.getCount(), perRow);
                return;
            }
            int position = 0;
            for (int s = 0; s < sections; s++) {
                // A header row records its section's first item position and a count of 0.
                rows.add(new Row(true, s, position, 0));
                int count = items.getCountForSection(s);
                addItemRows(s, position, count, perRow);
                position += count;
            }
        }

        private void addItemRows(int section, int start, int count, int perRow) {
            for (int i = 0; i < count; i += perRow) {
                // The last row of a run is short: 5 items at 3 per row give counts 3 and 2.
                rows.add(new Row(false, section, start + i, Math.min(perRow, count - i)));
            }
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            Row row = rows.get(position);
            // An item line stands for its first item; a header line has none.
            return row.header ? null : items.getItem(row.start);
        }

        @Override
        public long getItemId(int position) {
            // The id is the row index, so ids shift whenever the rows are rebuilt.
            return position;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            // Header lines are disabled, so they cannot be clicked or selected; item lines can.
            return !rows.get(position).header;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 for headers and 1 for item lines, so a recycled convertView is always of the
            // same kind as the row.
            return rows.get(position).header ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row = rows.get(position);
            if (row.header) {
                View header = items.getSectionHeaderView(row.section, convertView, parent);
                // A header without list layout params gets full width and its own height.
                if (!(header.getLayoutParams() instanceof AbsListView.LayoutParams)) {
                    header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                return header;
            }
            int perRow = getItemColumns();
            LinearLayout line = convertView instanceof LinearLayout ? (LinearLayout) convertView : null;
            // A recycled line is used only when it has exactly perRow children; after a column
            // change a fresh line is built.
            if (line == null || line.getChildCount() != perRow) {
                line = new LinearLayout(getContext());
                line.setOrientation(LinearLayout.HORIZONTAL);
                line.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Old cells are handed back to the wrapped adapter only when it has a single view
            // type, and only when they are visible item cells, not fillers.
            boolean reuse = items.getViewTypeCount() == 1;
            int spacing = getHorizontalSpacing();
            for (int c = 0; c < perRow; c++) {
                View old = c < line.getChildCount() ? line.getChildAt(c) : null;
                View cell;
                int height = ViewGroup.LayoutParams.WRAP_CONTENT;
                if (c < row.count) {
                    boolean oldIsItem = old != null && old.getVisibility() != View.INVISIBLE;
                    cell = items.getView(row.start + c, reuse && oldIsItem ? old : null, line);
                    cell.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams lp = cell.getLayoutParams();
                    // The cell keeps its own height unless that is MATCH_PARENT or unset, which
                    // fall back to WRAP_CONTENT.
                    if (lp != null && lp.height != ViewGroup.LayoutParams.MATCH_PARENT) {
                        height = lp.height;
                    }
                } else {
                    // Empty place at the end of a section's last row.
                    cell = old != null && old.getVisibility() == View.INVISIBLE ? old : new View(getContext());
                    // Invisible with zero height, the filler keeps the column widths equal without
                    // adding height, and marks itself for reuse as a filler.
                    cell.setVisibility(View.INVISIBLE);
                    height = 0;
                }
                // Zero width with weight 1 gives every column an equal share of what the margins
                // leave: width 300, spacing 10 and 3 columns give 280 / 3, about 93 px each.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, height, 1.0F);
                params.leftMargin = c == 0 ? 0 : spacing;
                cell.setLayoutParams(params);
                // When the adapter returned a different view, it replaces the child at index c; it
                // is first detached from any other parent, because addView throws for a view that
                // already has one.
                if (old != cell) {
                    if (old != null) {
                        line.removeViewAt(c);
                    }
                    if (cell.getParent() instanceof ViewGroup) {
                        ((ViewGroup) cell.getParent()).removeView(cell);
                    }
                    line.addView(cell, c);
                }
            }
            return line;
        }
    }
}

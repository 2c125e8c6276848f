/*
 * Turns row taps and long presses into app callbacks. It registers itself as its own item listener
 * on attach, looks up the row's item and passes on only rows that hold a SortedApp. Either app
 * listener may stay null, and the event is then dropped.
 */
package com.zenlanor.cma.clauncher.allapplist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenlanor.cma.clauncher.AppInfo;

public class AllAppListView extends ListView implements AdapterView.OnItemLongClickListener,
        AdapterView.OnItemClickListener {
    public AllAppListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AllAppListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AllAppListView(Context context) {
        super(context);
    }

    /**
     * Runs on every attach, replacing any item click or long-click listener set on this list
     * before.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setOnItemLongClickListener(this);
        setOnItemClickListener(this);
    }

    @Override
    public int pointToPosition(int x, int y) {
        return super.pointToPosition(x, y);
    }

    private OnAppItemClickListener appClickListener;
    private OnAppItemLongPressListener appLongPressListener;

    /** The app of a row of one app per row (rows of the grid adapter hold no single app). */
    private AppInfo appAt(int position) {
        Object item = getItemAtPosition(position);
        return item instanceof SortedApp ? ((SortedApp) item).info : null;
    }

    /**
     * Consumes the long press only when the row holds an app, a listener is set and that listener
     * returns true. Otherwise the list treats it as unconsumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        AppInfo app = appAt(position);
        return app != null && appLongPressListener != null && appLongPressListener.onItemLongPress(view, app);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        AppInfo app = appAt(index);
        if (app != null && appClickListener != null) {
            appClickListener.onItemClick(view, app);
        }
    }

    public void setOnAppItemClickListener(OnAppItemClickListener itemClickListener) {
        appClickListener = itemClickListener;
    }

    public void setOnAppItemLongPressListener(OnAppItemLongPressListener itemLongClickListener) {
        appLongPressListener = itemLongClickListener;
    }

    public interface OnAppItemLongPressListener {
        public boolean onItemLongPress(View view, AppInfo info);
    }

    public interface OnAppItemClickListener {
        public void onItemClick(View view, AppInfo appInfo);
    }
}

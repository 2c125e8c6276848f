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

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Set on every attach, so click listeners installed earlier through the standard setters
        // are replaced.
        setOnItemLongClickListener(this);
        setOnItemClickListener(this);
    }

    @Override
    public int pointToPosition(int x, int y) {
        return super.pointToPosition(x, y);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning false leaves the long click unconsumed.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {

    }

    public void setOnAppItemClickListener(OnAppItemClickListener itemClickListener) {
        
    }

    public void setOnAppItemLongPressListener(OnAppItemLongPressListener itemLongClickListener) {
        
    }

    /**
     * Receives the pressed view and its AppInfo. Returning true means the long press was handled.
     */
    public interface OnAppItemLongPressListener {
        public boolean onItemLongPress(View view, AppInfo info);
    }

    public interface OnAppItemClickListener {
        public void onItemClick2(View view, AppInfo appInfo);
    }
}

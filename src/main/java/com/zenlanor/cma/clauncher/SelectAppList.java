/*
 * Shows apps in a grid where each can be ticked or unticked, and reports the selection to a
 * SelectCallBack. setAppList hands the lists to the inner adapter, which stores selected apps
 * first and unselected after, resets the counts and sizes the grid. Grid taps either flip an
 * item's flag and update selectedCount, or, when select mode is off, pass the app to onItemClick.
 * The confirm button collects the ticked apps from the adapter for onConfirm. The view must finish
 * inflating before setAppList is called, because the adapter reads gridView's layout params.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class SelectAppList extends LinearLayout implements View.OnClickListener {

    private View primaryView;
    private View secondaryView;

    private SelectCallBack callBack;
    private TextView titleView;

    private GridView gridView;
    private AppAdapter adapter;
    /**
     * Compared only in onClick, where 1003 leads to an extra getContext() call; setMode replaces
     * it.
     */
    private int mode = 1002;

    /**
     * Changed by the adapter's update and by grid taps; it is never recomputed from the items
     * themselves.
     */
    private int selectedCount = 0;
    public int totalCount = 0;
    private boolean selectMode = true;

    /**
     * Set once in the constructor from LauncherApplication.densityDpi (3 or 4); update uses it as
     * the number of rows the grid may show before its height is capped.
     */
    private final int columnCount;

    public int getSelectCount() {
        // Outside select mode the ticks are hidden, so 0 is reported whatever the stored count is.
        return selectMode ? selectedCount : 0;
    }

    public boolean getSelectMode() {
        return selectMode;
    }
    
    public int getTotalCount() {
        return totalCount;
    }

    public interface SelectCallBack {
        void onSelectionChanged(int selectedCount, int totalCount);

        void onItemClick(AppInfo app);

        void onConfirm(ArrayList<AppInfo> selectedApps);

        boolean canConfirm();

        void onCancel();

        void onBack();
    }

    /**
     * Holds one AppItem per app, which pairs an AppInfo with its selected flag; grid positions are
     * indexes into this list.
     */
    private class AppAdapter extends BaseAdapter {

        private ArrayList<AppItem> items = new ArrayList<AppItem>();
        private LayoutInflater inflater;

        public AppAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public AppItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // With no items it returns the recycled view it was given, unchanged.
            if (items.isEmpty()) {
                return convertView;
            }

            View itemView = null;

            // New rows are inflated once and cache their icon and title in a ViewHolder tag;
            // recycled rows reuse that tag.
            if (convertView == null) {
                itemView = inflater.inflate(R.layout.select_gridview_item, null, false);
                ImageView imageView = (ImageView) itemView.findViewById(R.id.hideicon);
                TextView textView = (TextView) itemView.findViewById(R.id.title);
                ViewHolder viewHolder = new ViewHolder(imageView, textView);
                itemView.setTag(viewHolder);
            } else {
                itemView = convertView;
            }

            ViewHolder viewHolder = (ViewHolder) itemView.getTag();
            AppItem itemInfo = items.get(position);
            // The tick shows only when select mode is on and the item is selected, so a change of
            // mode is seen as rows are bound again.
            viewHolder.icon.setVisibility(selectMode && itemInfo.selected ? View.VISIBLE
                    : View.GONE);
            BitmapHolderDrawable drawable = new BitmapHolderDrawable(itemInfo.info.iconBitmap);
            viewHolder.title.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            viewHolder.title.setText(itemInfo.info.title);

            return itemView;
        }

        /**
         * Rebuilds the list with every entry of selectList first, marked selected, then every
         * entry of deselectList; a null list adds nothing. Both counts restart at zero, so earlier
         * taps are lost.
         */
        public void update(ArrayList<AppInfo> selectList, ArrayList<AppInfo> deselectList) {
            items.clear();
            selectedCount = 0;
            totalCount = 0;
            if (selectList != null) {
                int selectCount = selectList.size();
                for (int i = 0; i < selectCount; i++) {
                    AppInfo itemInfo = selectList.get(i);
                    AppItem item = new SelectAppList.AppItem(itemInfo, true);
                    items.add(item);
                }
                selectedCount += selectCount;
                totalCount += selectCount;
            }

            if (deselectList != null) {
                int unselectCount = deselectList.size();
                for (int i = 0; i < unselectCount; i++) {
                    AppInfo itemInfo = deselectList.get(i);
                    AppItem item = new SelectAppList.AppItem(itemInfo, false);
                    items.add(item);
                }
                totalCount += unselectCount;
            }
            
            // Cap the grid height once the list needs more rows than can be shown
            ViewGroup.LayoutParams layout = gridView.getLayoutParams();
            // Example: 13 items give 13 / 3 = 4 by integer division; with columnCount 3, 4 > 3, so
            // the height is set to 3 default cell heights; with columnCount 4 the grid wraps its
            // content.
            int rowCount = items.size() / 3;
            if (rowCount > columnCount) {
                Resources res = getResources();
                int finalHeight = columnCount
                        * res.getDimensionPixelOffset(R.dimen.default_cell_height);
                layout.height = finalHeight;
            } else {
                layout.height = LayoutParams.WRAP_CONTENT;
            }
            this.notifyDataSetInvalidated();
            // Selected items come first, so with 5 selected apps the grid moves to position 5, the
            // first unselected app.
            gridView.setSelection(selectedCount);
        }

        public void clear() {
            items.clear();
        }

        /**
         * Walks the items in list order and returns a new list of the AppInfo of each selected
         * one.
         */
        public ArrayList<AppInfo> getSelectedApps() {

            ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
            int count = items.size();
            for (int i = 0; i < count; i++) {
                AppItem item = items.get(i);
                if (item.selected) {
                    apps.add(item.info);
                }
            }

            return apps;
        }

    }

    private class ViewHolder {
        public ImageView icon;
        public TextView title;

        public ViewHolder(ImageView icon, TextView title) {
            this.icon = icon;
            this.title = title;
        }
    }

    private class AppItem {
        public boolean selected = false;
        public AppInfo info;

        public AppItem(AppInfo itemInfo, boolean selected) {

            this.selected = selected;
            this.info = itemInfo;
        }
    }

    public SelectAppList(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new AppAdapter(context);
        // 3 when densityDpi is 160 or less, otherwise 4.
        columnCount = LauncherApplication.densityDpi <= 160 ? 3 : 4;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                getContext();
                // Each button reaches the callback only when one is set; taps are ignored
                // otherwise.
                if (callBack != null) {
                    callBack.onBack();
                }
                break;
            case R.id.cancel:
                if (mode == 1003) {
                    getContext();
                }

                if (callBack != null) {
                    callBack.onCancel();
                }

                break;
            case R.id.confirm:
                if (mode == 1003) {
                    getContext();
                }

                if (callBack != null) {
                    // canConfirm lets the callback refuse; when it does, onConfirm is not called
                    // and nothing changes here.
                    if (callBack.canConfirm()) {
                        callBack.onConfirm(adapter.getSelectedApps());
                    }
                }
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        primaryView = findViewById(R.id.back);
        secondaryView = findViewById(R.id.secondary);
        gridView = (GridView) findViewById(R.id.gridView);
        titleView = (TextView) findViewById(R.id.list_title);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppItem itemInfo = adapter.getItem(position);
                if (selectMode) {
                    // The tick and flag are changed directly on the tapped row through its
                    // ViewHolder, without asking the adapter to rebind.
                    ViewHolder viewHolder = (ViewHolder) view.getTag();
                    if (itemInfo.selected) {
                        selectedCount--;
                        itemInfo.selected = false;
                        viewHolder.icon.setVisibility(View.GONE);

                    } else {
                        selectedCount++;
                        itemInfo.selected = true;
                        viewHolder.icon.setVisibility(View.VISIBLE);
                    }

                    if (callBack != null) {
                        callBack.onSelectionChanged(selectedCount, totalCount);
                    }
                } else {
                    if (callBack != null) {
                        callBack.onItemClick(itemInfo.info);
                    }
                }
            }
        });
        View cancelButton = findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);
        View confirmButton = findViewById(R.id.confirm);
        confirmButton.setOnClickListener(this);

        primaryView.setOnClickListener(this);

        // The adapter is attached last, after gridView and the click listeners are in place.
        gridView.setAdapter(adapter);
    }

    public void release() {
        // Empties the adapter's item list and drops the callback so no later click or selection
        // change reaches it.
        adapter.clear();
        callBack = null;
    }

    public void setAppList(ArrayList<AppInfo> selectList, ArrayList<AppInfo> deselectList) {
        adapter.update(selectList, deselectList);
        // The first count is reported right after loading, and only in select mode.
        if (callBack != null && selectMode) {
            callBack.onSelectionChanged(selectedCount, totalCount);
        }
    }

    public void setListTitle(String title) {
        if(titleView != null) {
            titleView.setText(title);
        }
    }

    public void setListTitle(int resId) {
        setListTitle(getResources().getString(resId));
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSelectAppListCallBack(SelectCallBack callback) {
        callBack = callback;
    }

    /**
     * The view not shown is made INVISIBLE rather than GONE, so it keeps its space in the layout.
     */
    public void setPrimaryVisible(boolean primaryVisible) {
        if (primaryVisible) {
            primaryView.setVisibility(View.VISIBLE);
            secondaryView.setVisibility(View.INVISIBLE);
        } else {
            primaryView.setVisibility(View.INVISIBLE);
            secondaryView.setVisibility(View.VISIBLE);
        }
    }

    public void setSelectMode(boolean mode) {
        // Only the flag changes; rows already on screen keep their tick until they are bound
        // again.
        selectMode = mode;
    }
}

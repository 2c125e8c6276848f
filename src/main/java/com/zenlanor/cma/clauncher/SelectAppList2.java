/*
 * Shows the launcher's hidden apps in a scrollable CellLayout and lets the user open a picker to
 * change which apps are hidden. onFinishInflate and the add button both rebuild selectedList from
 * the model's hidden flags; setListData then lays those apps out in cells with columnCount columns
 * and sets the scroll offset. The add button inflates a SelectAppLayout once and reuses it; its
 * confirm handler sends the old and new lists to AppSelectCallback.onAppsChanged, replaces
 * selectedList and redraws the grid. Scrolling above the top lifts and fades the header through
 * onScrollChanged. release clears the grid, listeners and picker, so the add button inflates a new
 * picker the next time.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenlanor.cma.LauncherConfig;
import com.zenlanor.cma.OverScrollView;
import com.zenlanor.cma.SystemUtils;
import com.zenlanor.cma.browser.TrendingManager;
import com.zenlanor.cma.clauncher.util.SdkVersion;
import com.zenlanor.elegant.analytics.EventLogger;
import anim.compat.view.ViewAnimUtil;

import java.util.ArrayList;
import java.util.Collections;

public class SelectAppList2 extends FrameLayout implements View.OnClickListener,
        OverScrollView.ScrollChangeListener {

    /**
     * Fixed at 4 by the constructor; cell positions and row counts are all derived from it.
     */
    protected int columnCount;
    /**
     * Rows the grid is sized for: 4, or 3 when densityDpi is 160 or less.
     */
    protected int visibleRows;

    private Context context;
    private Launcher launcher;
    private AppSelectCallback callback;
    private LayoutInflater inflater;
    private ImageView closeButton;
    private Button hideAppButton;
    private CellLayout cellLayout;
    private View emptyView;
    private View rootView;
    private View headerView;
    private View contentView;
    private OverScrollView overScrollView;
    private boolean animationSupported;
    /**
     * Apps currently hidden; filled in place by onFinishInflate and the add button, replaced on
     * confirm, and handed to onAppsChanged as the previous list.
     */
    private ArrayList<AppInfo> selectedList;
    public SelectAppLayout selectLayout;
    private int smallOffset = 0;
    int largeOffset;
    View mainView;
    int sidePadding;
    int gridHeight;
    /**
     * Computed on first use by getAvaliebleTranY and kept once positive.
     */
    int availableTranY;
    int maxTranslation;
    private LinearLayout hideAppBar;

    public SelectAppList2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The cast requires the view to be created with a Launcher activity as its context.
        launcher = (Launcher) context;
        inflater = LayoutInflater.from(context);
        columnCount = 4;
        visibleRows = 4;
        if (LauncherApplication.densityDpi <= 160) {
            visibleRows = 3;
        }
        maxTranslation = SystemUtils.dpToPx(44);
        animationSupported = SdkVersion.isApi11OrLater();
        largeOffset = context.getResources().getDimensionPixelSize(R.dimen.workspace_cell_padding_top);
        sidePadding = SystemUtils.dpToPx(20);
        smallOffset = (int) getResources().getDimension(R.dimen.select_app_list_small_offset);
    }

    /**
     * Rounds the number of child views up to whole rows; 9 children in 4 columns give 2 full rows
     * plus 1 left over, so 3 rows.
     */
    private int getRowNumbers() {
        int count = cellLayout.getChildrenLayout().getChildCount();
        int rows = count / columnCount;
        int remain = count % columnCount;
        if (remain != 0) {
            rows++;
        }
        return rows;
    }

    /**
     * Same rounding as getRowNumbers but on a given count: 0 items give a 0-row grid, 5 items in 4
     * columns give 2 rows.
     */
    private void setupGridSize(int itemCount) {
        int rows = itemCount / columnCount;
        int remain = itemCount % columnCount;
        if (remain != 0) {
            rows++;
        }
        cellLayout.setGridSize(columnCount, rows);
    }

    public int getAvaliebleTranY() {
        // While the root view has no height yet the value stays zero or negative, so it is
        // computed again on the next call.
        if (availableTranY <= 0) {
            availableTranY = rootView.getHeight() - context.getResources().getDimensionPixelSize(R.dimen.workspace_cell_padding_top) - context.getResources()
                    .getDimensionPixelSize(R.dimen.workspace_icon_height);
        }
        return availableTranY;
    }

    /**
     * Leaves the workspace height minus the height of visibleRows rows and the top cell padding;
     * when fewer rows than visibleRows are filled, smallOffset is subtracted as well. It counts
     * children, so it must run after the grid is filled.
     */
    public int getScrollYOffset() {
        if (getRowNumbers() < visibleRows) {
            return launcher.getWorkspace().getHeight() - cellLayout.getHeightForRows(visibleRows)
                    - largeOffset - smallOffset;
        }
        return launcher.getWorkspace().getHeight() - cellLayout.getHeightForRows(visibleRows)
                - largeOffset;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_item:
                // The picker is inflated once and its callback fixed here; later taps reuse it
                // until release sets it to null.
                if (selectLayout == null) {
                    selectLayout = (SelectAppLayout) inflater.inflate(
                            R.layout.select_app2, null);
                    selectLayout.editText.setFocusable(false);
                    selectLayout.editText.setEnabled(false);
                    selectLayout.setSelectAppCallBack(new SelectAppLayout.SelectAppCallBack() {

                        @Override
                        public void updateCount(int selectedCount, int totalCount) {
                            selectLayout.editText.setText(context.getResources().getString(
                                    R.string.selected_apps_count, selectedCount, totalCount));
                        }

                        @Override
                        public boolean isEditable() {
                            return false;
                        }

                        @Override
                        public void onAttached() {
                        }

                        @Override
                        public ArrayList<? extends ItemInfo> getItems() {
                            return null;
                        }

                        @Override
                        public boolean isBusy() {
                            return false;
                        }

                        @Override
                        public BaseItemInfo getPendingItem() {
                            return null;
                        }

                        @Override
                        public CharSequence getTitle() {
                            return null;
                        }

                        @Override
                        public void onCancel() {
                            // Without view animation the picker is hidden, emptied and the main
                            // view shown at once; otherwise HideListAnimationListener receives
                            // this view when the hide animation ends.
                            if (animationSupported) {
                                selectLayout.hideAnimation
                                        .setAnimationListener(new HideListAnimationListener(
                                                SelectAppList2.this));
                                selectLayout.startAnimation(selectLayout.hideAnimation);
                            } else {
                                selectLayout.setVisibility(View.GONE);
                                selectLayout.clearItems();
                                mainView.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onConfirm(ArrayList<AppInfo> selectedApps,
                                CharSequence strName) {
                            // The picker is reloaded with only the confirmed apps before closing.
                            SelectAppList2.this.selectLayout.setAppList(selectedApps, null, false);
                            if (callback != null) {
                                // The callback sees selectedList while it still holds the previous
                                // hidden apps; it is overwritten only after this call.
                                callback.onAppsChanged(selectedList, selectedApps);
                            }
                            selectedList.clear();
                            selectedList.addAll(selectedApps);
                            setListData(selectedList);
                            if (animationSupported) {
                                selectLayout.hideAnimation
                                        .setAnimationListener(new HideListAnimationListener(
                                                SelectAppList2.this));
                                selectLayout.startAnimation(selectLayout.hideAnimation);
                            } else {
                                selectLayout.setVisibility(View.GONE);
                                selectLayout.clearItems();
                                mainView.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onHide(boolean animation) {
                        }

                    });

                }

                // Adds the picker as a child only when it has no parent, so repeated taps do not
                // add it twice.
                if (selectLayout.getParent() == null) {
                    addView(selectLayout);
                }
                selectLayout.setVisibility(View.VISIBLE);
                LauncherApplication app = ((LauncherApplication) getContext()
                        .getApplicationContext());
                // Works on a sorted copy so sorting does not change the model's own list.
                ArrayList<AppInfo> list = new ArrayList<AppInfo>(app.model.allAppsList.data);
                Collections.sort(list, LauncherModel.APP_COMPARATOR);
                int count = list.size();
                ArrayList<AppInfo> unselectedList = new ArrayList<AppInfo>();

                // The selection is rebuilt from the model's hidden flags each time, reusing
                // the same list object.
                if (selectedList == null) {
                    selectedList = new ArrayList<AppInfo>();
                } else {
                    selectedList.clear();
                }

                for (int i = 0; i < count; i++) {
                    AppInfo itemInfo = list.get(i);
                    // Hidden apps become the selected entries; the theme package is left out only
                    // among apps that are not hidden.
                    if (itemInfo.hidden) {
                        selectedList.add(itemInfo);
                    } else {
                        if(!LauncherConfig.iosThemePackage.equals(itemInfo.getPackageName())){
                            unselectedList.add(itemInfo);
                        }
                    }
                }

                // Selected apps come first in the picker, the rest after.
                selectLayout.setAppList(selectedList, unselectedList, true);

                selectLayout.startAnimation(selectLayout.showAnimation);
                mainView.setVisibility(View.GONE);
                break;

            case R.id.btn_hide_app:
                String link="market://details?id=com.example.privacysecurity&referrer=channel_id%3Dclauncher%26utm_source%3Dclauncher%26utm_medium%3Dhideapp%26utm_campaign%3Dhideapp";
                // If no app can handle the link, a toast reports that the store is missing;
                // otherwise the link opens in a new task and pending events are flushed.
                if(SystemUtils.canHandleUrl(context, link)){
                    Intent isIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(link)); isIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    isIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); context.startActivity(isIntent);
                    EventLogger.flush();
                } else {
                    Toast.makeText(context, R.string.error_google_play_not_installed, Toast.LENGTH_SHORT).show();
                }
                
                break;
                
            case R.id.close:
                // Hides the bar and records through TrendingManager that it should no longer be
                // shown.
                hideAppBar.setVisibility(View.GONE);
                
                TrendingManager.getInstance().setHideLocxShow(false);
                
                break;
            default:
                // Reached by the icons made in setListData; only a view whose tag is an AppInfo is
                // passed to onAppClick.
                if (callback != null) {
                    Object data = view.getTag();
                    if (data instanceof AppInfo) {
                        callback.onAppClick((AppInfo) data);
                    }
                }
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        
        hideAppBar = (LinearLayout)findViewById(R.id.hideAppBar);
        hideAppButton = (Button)findViewById(R.id.btn_hide_app);
        closeButton = (ImageView)findViewById(R.id.close);
        hideAppButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        
        // The hide-app bar starts hidden; only the close button in this view changes it again.
        hideAppBar.setVisibility(View.GONE);
        
        cellLayout = (CellLayout) findViewById(R.id.grid);
        View addButton = findViewById(R.id.add_item);
        addButton.setOnClickListener(this);
        if (SdkVersion.isApi11OrLater()) {
            cellLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        headerView = findViewById(R.id.header);
        contentView = findViewById(R.id.content_container);
        rootView = findViewById(R.id.root_layout);
        mainView = findViewById(R.id.mainView);
        emptyView = findViewById(R.id.empty_icon);

        ViewAnimUtil.setAlpha(headerView, 0);
        // Workspace height minus visibleRows default cell heights and the grid's top and folder
        // paddings, minus this view's top padding.
        gridHeight = launcher.getWorkspace().getHeight()
                - (visibleRows
                        * getResources().getDimensionPixelSize(R.dimen.default_cell_height)
                        + cellLayout.getPaddingTop() + getResources().getDimensionPixelSize(
                R.dimen.folder_cell_layout_padding)) - getPaddingTop();

        new AbsListView.LayoutParams(LayoutParams.WRAP_CONTENT, gridHeight);
        overScrollView = (OverScrollView) findViewById(R.id.scroll_view);
        overScrollView.setScrollChangeListener(this);

        // Starts with an empty grid; setListData then sizes it from the number of hidden apps.
        cellLayout.setGridSize(0, 0);
        LauncherApplication app = ((LauncherApplication) getContext().getApplicationContext());
        ArrayList<AppInfo> list = new ArrayList<AppInfo>(app.model.allAppsList.data);
        Collections.sort(list, LauncherModel.APP_COMPARATOR);
        ArrayList<AppInfo> unselectedList = new ArrayList<AppInfo>();
        int count = list.size();
        if (selectedList == null) {
            selectedList = new ArrayList<AppInfo>();
        } else {
            selectedList.clear();
        }
        for (int i = 0; i < count; i++) {
            AppInfo itemInfo = list.get(i);
            // Here the theme package is skipped before the hidden check, so it never shows in the
            // grid even if hidden.
            if(LauncherConfig.iosThemePackage.equals(itemInfo.getPackageName())){
                continue;
            }
            if (itemInfo.hidden) {
                selectedList.add(itemInfo);
            } else {
                unselectedList.add(itemInfo);
            }
        }
        setListData(selectedList);
    }

    public void setCallBack(AppSelectCallback callback) {
        this.callback = callback;
    }

    /**
     * Rebuilds the grid from scratch on each call: old icons are removed and the grid is resized
     * before any icon is added. A null list counts as empty.
     */
    public void setListData(ArrayList<AppInfo> appList) {

        cellLayout.removeAllViews();

        int count = appList == null ? 0 : appList.size();

        setupGridSize(count);

        for (int i = 0; i < count; i++) {
            AppInfo app = appList.get(i);
            PagedViewIcon icon = (PagedViewIcon) inflater.inflate(R.layout.hide_all_apps_icon,
                    this, false);
            icon.applyItemInfo(app);
            icon.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(
                    R.dimen.all_apps_button_padding));
            icon.suppressOverlay = true;
            // Icon taps go to onClick and fall to the default case there.
            icon.setOnClickListener(this);
            // Items fill row by row: with 4 columns, index 5 goes to column 1 of row 1.
            CellLayout.LayoutParams lp = new CellLayout.LayoutParams(i % columnCount,
                    i / columnCount, app.spanX, app.spanY);
            cellLayout.addToCell(icon, -1, (int) app.id, lp, true);
        }

        // Set after the icons are added because getScrollYOffset counts the grid's children.
        overScrollView.setScrollOffset(getScrollYOffset());
        // An empty list shows the empty view instead of the scroll view.
        if (count == 0) {
            emptyView.setVisibility(View.VISIBLE);
            overScrollView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            overScrollView.setVisibility(View.VISIBLE);
        }
    }

    public void release() {
        // selectedList is created in onFinishInflate, so this call needs inflation to have
        // finished first.
        selectedList.clear();
        cellLayout.removeAllViews();

        overScrollView.setScrollChangeListener(null);
        callback = null;
        if (selectLayout != null) {
            selectLayout.reset();
        }
        removeAllViews();
        // Nulling the picker makes the next add tap inflate and wire a new one.
        selectLayout = null;
    }

    public interface AppSelectCallback {
        void onAppClick(AppInfo appInfo);

        /**
         * orignalList is the object this view keeps using, so a receiver that stores it sees it
         * change later.
         */
        void onAppsChanged(ArrayList<AppInfo> orignalList, ArrayList<AppInfo> currentList);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt, int range) {
        // Lift and fade the header while the list is pulled past its top
        if (t < 0) {
            // Example: t = -50 and range 200 give p = 0.75 and a lift of 0.75 times maxTranslation
            // (44 dp in pixels) upward.
            float p = 1 - (float) Math.abs(t) / range;
            float tran = -p * maxTranslation;
            int maxTran = getAvaliebleTranY();
            if (maxTran > 0 && tran > maxTran) {
                tran = maxTran;
            }
            ViewAnimUtil.setTranslationY(headerView, tran);
            // With view animation the content moves half as far as the header; otherwise the
            // content's bottom padding grows by the lift.
            if (animationSupported) {
                ViewAnimUtil.setTranslationY(contentView, tran / 2);
            } else {
                contentView.setPadding(sidePadding, largeOffset, sidePadding, (int) -tran);
            }
            // The alpha is clamped to 0..1, so scrolling past range leaves the header fully
            // transparent.
            p = Math.max(0, Math.min(1.0f, p));
            ViewAnimUtil.setAlpha(headerView, p);
            return;
        }

    }

    /**
     * Appends one app and redraws the whole grid through setListData; the list is created if
     * onFinishInflate has not run.
     */
    protected void addSelectedItem(AppInfo app) {
        if (selectedList == null) {
            selectedList = new ArrayList<AppInfo>();
        }
        selectedList.add(app);
        setListData(selectedList);
    }
}

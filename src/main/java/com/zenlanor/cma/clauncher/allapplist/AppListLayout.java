/*
 * App drawer layout. On inflation it finds its list, index bar and text views, builds a list
 * adapter and a grid adapter over the same apps, and makes the grid adapter the active one. App
 * lists come in through onAppListLoaded, setAppList, updateAppList and reloadApps, which refill
 * the adapters and clear the filter; typed text then filters the active adapter. Taps launch and
 * record the app, and long presses start a workspace drag. The grid adapter reports its section
 * letters, which become the index bar's letters.
 */
package com.zenlanor.cma.clauncher.allapplist;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.cma.SystemUtils;
import com.zenlanor.cma.LauncherConfig;
import com.zenlanor.cma.clauncher.AppInfo;
import com.zenlanor.cma.clauncher.SortableApp;
import com.zenlanor.cma.clauncher.DragController;
import com.zenlanor.cma.clauncher.DragSource;
import com.zenlanor.cma.clauncher.DropTarget;
import com.zenlanor.cma.clauncher.IconCache;
import com.zenlanor.cma.clauncher.LauncherDbHelperForAllApp;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.Workspace;
import com.zenlanor.cma.common.LaunchRecorder;
import com.zenlanor.elegant.analytics.EventLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

public class AppListLayout extends RelativeLayout implements TextWatcher, AllAppListView.OnAppItemClickListener,
        AllAppListView.OnAppItemLongPressListener, DragSource, BaseAppAdapter.SectionListener {
    private AppListAdapter appAdapter;
    BaseAppAdapter adapter;
    private AppGridAdapter searchAdapter;
    private IconCache model;
    AllAppListView appList;
    private ImageView hintImage;
    IndexScrollBar indexScrollBar;
    private AnimationEndCallback animationEndCallback;
    /**
     * 2 means idle and lets setVisibleAnimated start; 1 is set while the show animation runs.
     */
    private int animationState = 2;

    private Launcher launcher;
    private TextView emptyText;
    /**
     * Needs onFinishInflate to have created the adapters. Filtering with an empty string clears
     * any search before the list redraws.
     */
    public void setAppList(ArrayList<AppInfo> apps) {
        appAdapter.setApps(apps);
        searchAdapter.setApps(apps);
        String text = "";
        adapter.filter(text);
        adapter.notifyDataSetChanged();
    }

    /**
     * Same flow as setAppList, but through each adapter's updateApps.
     */
    public void updateAppList(ArrayList<AppInfo> apps) {
        appAdapter.updateApps(apps);
        searchAdapter.updateApps(apps);
        String text = "";
        adapter.filter(text);
        adapter.notifyDataSetChanged();
    }

    public int getAdapterCount() {
        if (adapter != null) {
            return adapter.getCount();
        }
        return 0;
    }

    public static interface AnimationEndCallback {
        public void onAnimationEnd();
    }

    public AppListLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AppListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppListLayout(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Never intercepts, so touches always reach the children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Without a launcher instance, launcher and model stay null and both adapters are built
        // with a null icon cache.
        Launcher launcher = Launcher.getInstance();
        if (launcher != null) {
            this.launcher = launcher;
            model = launcher.getIconCache();
        }
        // With mode set to 2, the switch below makes the grid adapter active and gives it this
        // layout as section listener.
        mode = 2;
        indexScrollBar = (IndexScrollBar) findViewById(R.id.right_scroll_bar);
        emptyText = (TextView)findViewById(R.id.default_text);
        appList = (AllAppListView) findViewById(R.id.app_list);
        appList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        indexContainer = findViewById(R.id.right_scroll_bar);
        
        hintImage = (ImageView) findViewById(R.id.search_hint);
        hintImage.setVisibility(View.GONE);
        findViewById(R.id.search_header).setVisibility(View.GONE);

        indexScrollBar.setTextView(emptyText);

        appAdapter = new AppListAdapter(getContext(), model);
        searchAdapter = new AppGridAdapter(getContext(), model);

        // Only the grid adapter gets this layout as click and long-press handler. The list view
        // reports row clicks through the listener set further down.
        searchAdapter.setClickListener(this);
        searchAdapter.setLongClickListener(this);
        switch (mode) {
        case 1: {
            adapter = appAdapter;
            break;
        }
        case 2: {
            adapter = searchAdapter;
            searchAdapter.sectionListener = this;
            break;
        }
        case 3:
        case 4: {
            indexContainer.setVisibility(View.GONE);
            break;
        }
        }
        indexScrollBar.listener = new AppListIndexListener(this);
        
        appList.setOnAppItemClickListener(this);
        appList.setOnScrollListener(new AppListScrollListener(this));
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    /**
     * Filters the active adapter on every text change; adapter must already be set by
     * onFinishInflate.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        adapter.filter(s.toString());
    }

    public void setOnAnimationEndCallback(AnimationEndCallback callback) {
        animationEndCallback = callback;
    }
    
    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Example: {B, #, A} sorts to [#, A, B], since # sorts before letters, and # is then moved to
     * the end, giving [A, B, #]. The result replaces the static letter array shared by all
     * IndexScrollBar instances, and this bar is redrawn.
     */
    @Override
    public void updateSectionIndex(Set<String> s) {
        ArrayList<String> sections = new ArrayList<String>(s);
        Collections.sort(sections);
        // "#" always goes last
        if (sections.contains("#")){
            sections.remove("#");
            sections.add("#");
        }
        String[] sectionsArray = new String[sections.size()];
        for (int index = 0; index < sections.size(); index++) {
            sectionsArray[index] = sections.get(index);
        }
        IndexScrollBar.indexLetters = sectionsArray;
        indexScrollBar.invalidate();
    }

    /**
     * Ignored while a show animation runs. Showing plays show_applist and reports completion when
     * it ends. Hiding plays nothing and calls the end callback at once; neither branch changes
     * visibility itself.
     */
    public void setVisibleAnimated(boolean visible) {
        if (animationState != 2) {
            return;
        }
        if (visible) {
            Animation alphaIn = AnimationUtils.loadAnimation(getContext(), R.anim.show_applist);
            alphaIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    animationState = 1;
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    animationState = 2;
                    if (animationEndCallback != null) {
                        animationEndCallback.onAnimationEnd();
                    }
                }
            });
            startAnimation(alphaIn);
        } else {
            animationState = 2;
            if (animationEndCallback != null) {
                animationEndCallback.onAnimationEnd();
            }
        }
    }

    /**
     * Stops early for a null app or when canHandleClick refuses. The entry app is not started, and
     * its tap only flushes the event log. Apps from this package get a copy of their intent with
     * from_drawer set, so the stored intent stays unchanged.
     */
    @Override
    public void onItemClick(View view, AppInfo app) {
        if (app == null) {
            return;
        }
        if (!SystemUtils.canHandleClick(launcher)) {
            return;
        }
        if (LauncherConfig.ENTRY_CLASS_NAME.equals(app.getClassName())) {
            EventLogger.flush();
        } else {
            Intent intent = app.intent;
            if (LauncherConfig.OWN_PACKAGE_NAME.equals(app.getPackageName())) {
                intent = new Intent(app.intent);
                intent.putExtra("from_drawer", true);
            }
            launcher.startActivitySafely(intent, app);
            // Launch recording and usage updates happen only when the app has an intent.
            if (intent != null) {
                LaunchRecorder.record(intent.getComponent());
                launcher.updateAppUsage(intent.getComponent().getPackageName(), -1, true);
            }
        }
        // A newly installed app loses its new flag on its first tap; its view is redrawn and the
        // stored flag is updated.
        if (app.isNewInstall) {
            app.isNewInstall = false;
            if (view != null) {
                view.invalidate();
            }
            LauncherDbHelperForAllApp.markNewInstall(launcher, app);
        }
        // The entry app skipped the launch branch above, so its usage is recorded here instead.
        if (launcher != null && LauncherConfig.ENTRY_CLASS_NAME.equals(app.getClassName())) {
            launcher.updateAppUsage(app.getPackageName(), -1, true);
        }
    }

    /**
     * Returns false, leaving the press unconsumed, when there is no launcher or workspace or a
     * folder is open. Otherwise it shows the workspace and starts a drag of the tapped view with
     * this layout as the drag source.
     */
    @Override
    public boolean onItemLongPress(View view, AppInfo app) {
        if (launcher == null) {
            return false;
        }
        Workspace workspace = launcher.getWorkspace();
        if (workspace == null) {
            return false;
        }
        if (workspace.getOpenFolder() != null) {
            return false;
        }
        launcher.showWorkspace(false);
        workspace.onDragStartedWithItem(view);
        workspace.beginDrag(view, this, false);
        return true;
    }

    /**
     * Marks the list loaded even when startedApps is null; the adapters then keep their old apps.
     * Both adapters are emptied through their apps lists before setApps, and the active adapter is
     * attached to the list here.
     */
    public void onAppListLoaded(ArrayList<AppInfo> startedApps) {
        loaded = true;
        if (startedApps != null) {
            appAdapter.apps.clear();
            appAdapter.setApps(startedApps);
            searchAdapter.apps.clear();
            searchAdapter.setApps(startedApps);
            appList.setAdapter(adapter);
            String text = "";
            adapter.filter(text);
            // The theme broadcast happens on the first load that finds a workspace; earlier loads
            // leave firstLoad set so a later one can send it.
            if (firstLoad && launcher.getWorkspace() != null) {
                firstLoad = false;
                launcher.broadcastThemeChangeEvent();
            }
        }
        // Posted, so the ready callback and the removeDialog call run after the current message,
        // once the list is set.
        post(new Runnable() {

            @Override
            public void run() {
                launcher.onAppListReady();
                launcher.removeDialog(6);
            }
        });

    }
    private boolean firstLoad = true;
    @Override
    public void onDropCompleted(View target, DropTarget.DragObject dragObject,
            boolean success) {
    }

    public boolean isLoaded() {
        return loaded;
    }

    private boolean loaded;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    private int mode = 1;
    private View indexContainer;

    /**
     * Reads all stored items and keeps only the AppInfo ones. It refills only the grid adapter, so
     * the list adapter keeps its previous apps. Unlike onAppListLoaded, it posts no ready callback
     * and sends no theme broadcast.
     */
    public void reloadApps() {
            ArrayList<SortableApp> allApps = LauncherDbHelperForAllApp.getAllItems();
            ArrayList<AppInfo> startedApps = new ArrayList<AppInfo>();
            for (SortableApp appInfo : allApps) {
                if (appInfo instanceof AppInfo) {
                    AppInfo info = (AppInfo)appInfo;
                    startedApps.add(info);
                }
            }
            searchAdapter.apps.clear();
            searchAdapter.setApps(startedApps);
            appList.setAdapter(adapter);
            String text = "";
            adapter.filter(text);
            loaded = true;
    }

}

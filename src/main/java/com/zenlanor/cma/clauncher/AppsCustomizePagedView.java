package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.zenlanor.cma.AnimatorWrapper;
import com.zenlanor.cma.PreferencesManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The app drawer: every app on pages of PagedViewCellLayouts. A tap starts the app; a long press
 * drags it onto the desktop.
 */
public class AppsCustomizePagedView extends PagedViewWithDraggableItems implements DragSource, AppsLifecycle {
    /** While set, a drop that empties a drawer folder keeps the folder. */
    public boolean suppressFolderDelete;
    private final ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
    /** The drawer folders (from classify), shown before the apps. */
    private final ArrayList<ShortcutFolderInfo> folders = new ArrayList<ShortcutFolderInfo>();
    private boolean clicksLocked;
    private boolean interceptingTouch;
    private int transitionDuration = 250;
    private boolean pendingChanges;
    /**
     * The order the bottom bar's sort dialog chose last (kept in the settings); null until one is chosen,
     * when the drawer keeps its own order (the first start's AppSorter order).
     */
    private String sortMode = PreferencesManager.getInstance().getAllAppSort(null);

    public AppsCustomizePagedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppsCustomizePagedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Columns and rows of a drawer page that fits a width by height screen. */
    public static int[] computeGridSize(Context context, int width, int height) {
        Resources res = context.getResources();
        int cellWidth = res.getDimensionPixelSize(R.dimen.workspace_cell_width);
        int cellHeight = res.getDimensionPixelSize(R.dimen.workspace_cell_height);
        int available = height - res.getDimensionPixelSize(R.dimen.hotseat_height)
                - res.getDimensionPixelSize(R.dimen.status_bar_height);
        int columns = Math.max(4, Math.min(width / Math.max(cellWidth, 1), 5));
        int rows = Math.max(4, available / Math.max(cellHeight, 1));
        return new int[]{columns, rows};
    }

    /** The bottom menu opens on a swipe up while the drawer is enabled. */
    public static boolean isBottomMenuEnabled() {
        return isDrawerEnabled();
    }

    /** The drawer can be opened unless the settings turned it off. */
    public static boolean isDrawerEnabled() {
        LauncherApplication app = LauncherApplication.getInstance();
        return app == null || app.getSharedPreferences("launcher.preferences", Context.MODE_PRIVATE)
                .getBoolean("all_apps_enabled", true);
    }

    public void setApps(ArrayList<AppInfo> list) {
        apps.clear();
        folders.clear();
        for (SortableApp item : LauncherDbHelperForAllApp.getVisibleItems()) {
            if (item instanceof ShortcutFolderInfo) {
                folders.add((ShortcutFolderInfo) item);
            }
        }
        for (AppInfo app : list) {
            if (!app.hidden && app.container <= 0) {
                apps.add(app);
            }
        }
        sort();
        reloadItems();
    }

    public void addApps(ArrayList<AppInfo> list) {
        apps.addAll(list);
        sort();
        reloadItems();
    }

    /** Orders the apps by one of SortModes.sortModes. */
    public void applySortMode(String mode) {
        sortMode = mode;
        sort();
        reloadItems();
    }

    private void sort() {
        if (sortMode == null) {
            Collections.sort(apps, LauncherModel.ITEM_COMPARATOR);
        } else if (SortModes.sortModes[0].equals(sortMode)) {
            Collections.sort(apps, LauncherModel.APP_COMPARATOR);
        } else {
            final boolean newestFirst = SortModes.sortModes[2].equals(sortMode);
            Collections.sort(apps, new Comparator<AppInfo>() {
                @Override
                public int compare(AppInfo a, AppInfo b) {
                    long ta = installTime(a), tb = installTime(b);
                    int c = ta < tb ? -1 : (ta == tb ? 0 : 1);
                    return newestFirst ? -c : c;
                }
            });
        }
    }

    private long installTime(AppInfo app) {
        try {
            return getContext().getPackageManager().getPackageInfo(app.getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
            return 0;
        }
    }

    /** Builds the pages again from the apps. */
    public void reloadItems() {
        removeAllViews();
        int columns = LauncherModel.getColumnCount();
        int rows = LauncherModel.getRowCount();
        int perPage = Math.max(columns * rows, 1);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        PagedViewCellLayout page = null;
        for (int i = 0; i < folders.size() + apps.size(); i++) {
            if (i % perPage == 0) {
                page = new PagedViewCellLayout(getContext());
                page.setCellCount(columns, rows);
                addView(page);
            }
            ItemInfo app = i < folders.size() ? folders.get(i) : apps.get(i - folders.size());
            int cell = i % perPage;
            app.cellX = cell % columns;
            app.cellY = cell / columns;
            View icon;
            if (app instanceof ShortcutFolderInfo) {
                icon = FolderIcon.createFolderIcon(R.layout.cma_workspace_foldericon, getLauncher(), page.getChildrenLayout(),
                        (ShortcutFolderInfo) app);
            } else {
                icon = inflater.inflate(R.layout.apps_customize_application, page.getChildrenLayout(), false);
                ((PagedViewIcon) icon).applyItemInfo((AppInfo) app);
                icon.setOnClickListener(getLauncher());
                icon.setOnLongClickListener(this);
            }
            page.addToCell(icon, -1, (int) app.id, new PagedViewCellLayout.LayoutParams(app.cellX, app.cellY, 1, 1), true);
        }
        pendingChanges = false;
    }

    private Launcher getLauncher() {
        return (Launcher) getContext();
    }

    /** The drawer changed while hidden: it is rebuilt when shown. */
    public void prepareUpdate() {
        pendingChanges = true;
    }

    public void applyPendingChanges() {
        if (pendingChanges) {
            reloadItems();
        }
    }

    /** Rebuilds the pages after delay milliseconds. */
    public void scheduleRefresh(int delay) {
        pendingChanges = true;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                clicksLocked = false;
                applyPendingChanges();
            }
        }, delay);
    }

    public void setPosition(int page) {
        setCurrentPage(page);
    }

    /** Clicks are ignored until a scheduled refresh runs or the next transition ends. */
    public void lockClicks() {
        clicksLocked = true;
    }

    public void setTransitionDuration(int duration) {
        transitionDuration = duration;
    }

    public boolean isInterceptingTouch() {
        return interceptingTouch;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        interceptingTouch = super.onInterceptTouchEvent(ev);
        return interceptingTouch || clicksLocked;
    }

    /** An app icon was tapped: it counts as a launch. */
    public void onAppIconClicked(View v, AppInfo app) {
        getLauncher().updateAppUsage(app.getPackageName(), -1, true);
    }

    /** Writes the drawer order. */
    public void persistItems() {
        ArrayList<SortableApp> items = new ArrayList<SortableApp>();
        for (int i = 0; i < apps.size(); i++) {
            apps.get(i).appIndex = i;
            items.add(apps.get(i));
        }
        LauncherDbHelperForAllApp.bulkMoveItemIndex(getContext(), items);
    }

    /** A drawer folder icon takes its place again after its folder closed. */
    public void placeIcon(FolderIcon icon) {
        icon.setVisibility(VISIBLE);
    }

    /** A drop that the drop bar refused goes back to the drawer. */
    public void cancelItemDrop(BaseItemInfo item) {
        applyPendingChanges();
    }

    /** Whether a drop lies inside the drawer's pages. */
    public boolean isDropInside(DropTarget.DragObject d) {
        return getVisibility() == VISIBLE && d.x >= 0 && d.y >= 0 && d.x < getWidth() && d.y < getHeight();
    }

    /** Drags an app from the drawer onto the desktop. */
    public void startDrag(View v) {
        getLauncher().closeAppDrawer(true);
        getLauncher().getWorkspace().onDragStartedWithItem(v);
        getLauncher().getWorkspace().beginDrag(v, this, false);
    }

    @Override
    public boolean onLongClick(View v) {
        if (super.onLongClick(v)) {
            startDrag(v);
            return true;
        }
        return false;
    }

    @Override
    public void onDropCompleted(View target, DropTarget.DragObject d, boolean success) {
    }

    @Override
    public void onTransition(Launcher launcher, AnimatorWrapper animation, boolean toWorkspace) {
        clicksLocked = false;
        if (!toWorkspace) {
            applyPendingChanges();
        }
    }
}

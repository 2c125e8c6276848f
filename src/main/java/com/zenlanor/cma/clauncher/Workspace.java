package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ad.mobo.base.BaseUtil;

import com.zenlanor.cma.allapp.bottom.AppFolder;

import com.zenlanor.cma.shortcuts.ShortcutConfig;

import java.util.ArrayList;

/**
 * The desktop: pages of CellLayouts with the items of container -100. Items are dragged from here
 * and dropped here; a drag resting at a side edge turns the page.
 */
public class Workspace extends PagedView implements DropTarget, DragSource, DragScrollTarget {
    /** Scale of the pages while items are dragged. */
    public static final float SHRINK_FACTOR = 0.9f;
    private static final int MAX_PAGES = 9;

    public Launcher launcher;
    public Hotseat hotseat;
    /** The cell a dropped item goes to. */
    public int[] dropTarget = new int[2];
    public boolean wallpaperScrolling;
    private int defaultScreen;
    private CellLayout.CellInfo dragInfo;
    private Bitmap dragOutline;
    private boolean hasExtraPage;
    /** A pinch opens the screen manager. */
    private final android.view.ScaleGestureDetector pinchDetector;
    private CellLayout dragTargetLayout;

    /** Told when one of the launcher's own widgets comes onto or leaves the current page. */
    public interface PageSwitchListener {
        void onWidgetAttached(CmaWidgetHostView view);

        void onWidgetDetached(CmaWidgetHostView view);
    }

    public Workspace(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Workspace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        pinchDetector = new android.view.ScaleGestureDetector(context,
                new com.zenlanor.cma.clauncher.screenmanager.PinchListener(this));
        defaultScreen = BaseUtil.getDefaultScreen(context);
        currentPage = defaultScreen;
        Launcher.defaultScreen = defaultScreen;
    }

    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
        pinchDetector.onTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    /** A swipe right past the first page brings in the left screen. */
    @Override
    public void snapToPage(int page, int duration) {
        if (page < 0 && launcher != null) {
            launcher.showLeftScreen();
        }
        super.snapToPage(page, duration);
    }

    /** Makes sure there are at least count pages. */
    public void ensurePages(int count) {
        while (getChildCount() < Math.min(count, MAX_PAGES)) {
            addPage();
        }
        BaseUtil.saveScreenCount(getContext(), getChildCount());
    }

    private CellLayout addPage() {
        CellLayout page = (CellLayout) LayoutInflater.from(getContext()).inflate(R.layout.workspace_screen, this, false);
        page.setOnLongClickListener(launcher);
        if (!page.hasOnClickListeners()) {
            // an AddCellLayout keeps its own listener: its "+" adds a page, other taps go to the launcher
            page.setOnClickListener(launcher);
        }
        addView(page);
        return page;
    }

    /** The view that holds the desktop's content; folders fade it while they are open. */
    public View getContent() {
        return (View) getParent();
    }

    public CellLayout getCurrentLayout() {
        return (CellLayout) getChildAt(getCurrentPage());
    }

    public CellLayout getNextLayout() {
        return (CellLayout) getChildAt(getNextPage());
    }

    public int getCurrentScreen() {
        return getCurrentPage();
    }

    public void setCurScreen(int screen) {
        setCurrentPage(screen);
    }

    public int getDefaultScreen() {
        return defaultScreen;
    }

    public void setDefaultScreen(int screen) {
        defaultScreen = screen;
        Launcher.defaultScreen = screen;
        getContext().getSharedPreferences("screen_setting", Context.MODE_MULTI_PROCESS).edit().putInt("default_screen", screen).commit();
        updatePageIndicator();
    }

    /** Back to the default page. */
    public void resetScroll() {
        snapToPage(defaultScreen);
    }

    public boolean hasExtraPage() {
        return hasExtraPage;
    }

    /** Items may be dragged while the workspace is not locked. */
    public boolean isDragAllowed() {
        return launcher != null && !launcher.isWorkspaceLocked();
    }

    public CellLayout.CellInfo getDragInfo() {
        return dragInfo;
    }

    /** The outline of the dragged item, drawn where it would land. */
    public Bitmap getDragOutline() {
        return dragOutline;
    }

    public Folder getOpenFolder() {
        return launcher.getOpenFolder();
    }

    public HomeShortcutDropTarget getHomeShortcutDropTarget() {
        return launcher.getDropTargetBar().getHomeShortcutDropTarget();
    }

    /**
     * Adds an item's view: to the hotseat for container -101, else to page screen at (x, y).
     * insert puts it first among the page's children.
     */
    public void addInScreen(View child, long container, int screen, int x, int y, int spanX, int spanY) {
        addInScreen(child, container, screen, x, y, spanX, spanY, false);
    }

    public void addInScreen(View child, long container, int screen, int x, int y, int spanX, int spanY, boolean insert) {
        CellLayout layout;
        if (container == ItemInfo.CONTAINER_HOTSEAT) {
            layout = hotseat.getLayout();
            CustomHotseat customHotseat = (CustomHotseat) layout;
            CustomHotseat.HotseatLayoutParams lp = customHotseat.new HotseatLayoutParams(x, y, spanX, spanY);
            customHotseat.addToCell(child, insert ? 0 : -1, childId(child), lp, true);
            child.setOnLongClickListener(launcher);
            return;
        }
        if (screen < 0) {
            screen = 0;
        }
        ensurePages(screen + 1);
        layout = (CellLayout) getChildAt(Math.min(screen, getChildCount() - 1));
        ViewGroup.LayoutParams params = child.getLayoutParams();
        CellLayout.LayoutParams lp;
        if (params instanceof CustomHotseat.HotseatLayoutParams) {
            // From the dock, whose items show no label.
            lp = new CellLayout.LayoutParams(x, y, spanX, spanY);
            if (child instanceof BubbleTextView && child.getTag() instanceof ShortcutInfo) {
                ((BubbleTextView) child).setText(((ShortcutInfo) child.getTag()).title);
            } else if (child instanceof FolderIcon) {
                ((FolderIcon) child).setTextVisible(true);
            }
        } else if (params instanceof CellLayout.LayoutParams) {
            lp = (CellLayout.LayoutParams) params;
            lp.cellX = x;
            lp.cellY = y;
            lp.cellHSpan = spanX;
            lp.cellVSpan = spanY;
        } else {
            lp = new CellLayout.LayoutParams(x, y, spanX, spanY);
        }
        if (!layout.addToCell(child, insert ? 0 : -1, childId(child), lp, true)) {
            return;
        }
        child.setHapticFeedbackEnabled(false);
        child.setOnLongClickListener(launcher);
    }

    private static int childId(View child) {
        Object tag = child.getTag();
        return tag instanceof ItemInfo ? (int) ((ItemInfo) tag).id : View.NO_ID;
    }

    /** A view moved between layouts: it takes the workspace's click and long-press handling. */
    public void onViewMoved(View view) {
        view.setOnLongClickListener(launcher);
    }

    /** Finds the cell of v before it is dragged. */
    public void prepareDragFor(View v) {
        CellLayout.CellInfo info = new CellLayout.CellInfo();
        info.view = v;
        if (v.getLayoutParams() instanceof CellLayout.LayoutParams) {
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) v.getLayoutParams();
            info.cellX = lp.cellX;
            info.cellY = lp.cellY;
            info.spanX = lp.cellHSpan;
            info.spanY = lp.cellVSpan;
        }
        info.screen = getCurrentPage();
        dragInfo = info;
    }

    /** Starts dragging v from source; with hideSource false the original stays visible. */
    public void startDrag(View v, DragSource source, boolean hideSource) {
        if (dragInfo == null || dragInfo.view != v) {
            prepareDragFor(v);
        }
        Bitmap b = Bitmap.createBitmap(Math.max(v.getWidth(), 1), Math.max(v.getHeight(), 1), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        dragOutline = b;
        int[] loc = new int[2];
        launcher.getDragLayer().getLocationInDragLayer(v, loc);
        if (hideSource) {
            v.setVisibility(INVISIBLE);
        }
        launcher.getDragController().startDrag(b, loc[0], loc[1], source, v.getTag(), 0, null,
                new Rect(0, 0, b.getWidth(), b.getHeight()));
    }

    public void beginDrag(View v, DragSource source, boolean hideSource) {
        startDrag(v, source, hideSource);
    }

    /** An item from elsewhere (drawer, picker) is about to be dragged over the workspace. */
    public void onDragStartedWithItem(View v) {
        Bitmap b = Bitmap.createBitmap(Math.max(v.getWidth(), 1), Math.max(v.getHeight(), 1), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        dragOutline = b;
    }

    /** Before a page is added the last page, if it is the "add page" page, makes room. */
    public void prepareAddCell() {
        hasExtraPage = false;
    }

    /** At the page limit the last page gives way to the new one. */
    public void shiftCellsForAdd() {
        if (getChildCount() >= MAX_PAGES) {
            removeViewAt(getChildCount() - 1);
        }
    }

    /** Plays the feedback on the layout's items except the one at (cellX, cellY). */
    public void refreshLayout(CellLayout layout, int cellX, int cellY) {
        Hotseat.animateOtherChildren(hotseat, layout, cellX, cellY);
    }

    public void refreshLayout(CellLayout layout) {
        refreshLayout(layout, -1, -1);
    }

    /** Lays the pages out again after they were reordered, added or removed elsewhere; stored pages are made. */
    public void refreshScreens() {
        ensurePages(BaseUtil.getScreenCount(getContext()));
        updatePageIndicator();
        requestLayout();
    }

    /** Moves the pages to their new order: oldIds[i] goes to newIds[i]. */
    public void reorderScreens(int[] oldIds, int[] newIds) {
        ArrayList<View> pages = new ArrayList<View>();
        for (int i = 0; i < getChildCount(); i++) {
            pages.add(getChildAt(i));
        }
        View[] ordered = new View[pages.size()];
        for (int i = 0; i < oldIds.length && i < newIds.length; i++) {
            if (oldIds[i] < pages.size() && newIds[i] < ordered.length) {
                ordered[newIds[i]] = pages.get(oldIds[i]);
            }
        }
        removeAllViews();
        for (View page : ordered) {
            if (page != null) {
                addView(page);
            }
        }
        for (int screen = 0; screen < getChildCount(); screen++) {
            CellLayoutChildHolder holder = ((CellLayout) getChildAt(screen)).getChildrenLayout();
            for (int i = 0; i < holder.getChildCount(); i++) {
                Object tag = holder.getChildAt(i).getTag();
                if (tag instanceof ItemInfo) {
                    ItemInfo info = (ItemInfo) tag;
                    LauncherModel.moveItemInDatabase(launcher, info, ItemInfo.CONTAINER_DESKTOP, screen, info.cellX, info.cellY);
                }
            }
        }
    }

    /** Removes page index and its items from the database. */
    public void removeScreen(int index, boolean animate) {
        if (index < 0 || index >= getChildCount()) {
            return;
        }
        CellLayout page = (CellLayout) getChildAt(index);
        CellLayoutChildHolder holder = page.getChildrenLayout();
        for (int i = 0; i < holder.getChildCount(); i++) {
            Object tag = holder.getChildAt(i).getTag();
            if (tag instanceof ItemInfo) {
                LauncherModel.deleteItemFromDatabase(launcher, (ItemInfo) tag);
            }
        }
        removeViewAt(index);
        for (int screen = index; screen < getChildCount(); screen++) {
            CellLayoutChildHolder later = ((CellLayout) getChildAt(screen)).getChildrenLayout();
            for (int i = 0; i < later.getChildCount(); i++) {
                Object tag = later.getChildAt(i).getTag();
                if (tag instanceof ItemInfo) {
                    ItemInfo info = (ItemInfo) tag;
                    LauncherModel.moveItemInDatabase(launcher, info, ItemInfo.CONTAINER_DESKTOP, screen, info.cellX, info.cellY);
                }
            }
        }
        BaseUtil.saveScreenCount(getContext(), getChildCount());
    }

    /** Keeps a page drawn at full size while a folder flies to it. */
    public void setFinalTransitionTransform(CellLayout layout) {
        layout.setScaleX(1f);
        layout.setScaleY(1f);
    }

    public void resetFinalTransitionTransform(CellLayout layout) {
        layout.setScaleX(getScaleX());
        layout.setScaleY(getScaleY());
    }

    /** The wallpaper moves with the sensor: redraw for the new offset. */
    public void onWallpaperSensorMoveChanged() {
        wallpaperScrolling = true;
        invalidate();
    }

    /** The next move of the wallpaper follows the pages. */
    public void prepareAutoScroll() {
        wallpaperScrolling = false;
    }

    @Override
    protected void notifyPageSwitched(int oldPage, int newPage) {
        super.notifyPageSwitched(oldPage, newPage);
        Launcher.defaultScreen = defaultScreen;
    }

    // DragScrollTarget

    @Override
    public void scrollLeft() {
        if (getNextPage() > 0) {
            snapToPage(getNextPage() - 1);
        }
    }

    @Override
    public void scrollRight() {
        if (getNextPage() < getChildCount() - 1) {
            snapToPage(getNextPage() + 1);
        }
    }

    @Override
    public void stopScroll() {
    }

    @Override
    public boolean isEdgeScrollable(DragObject dragObject, int x, int y, int direction) {
        return direction == 0 ? getNextPage() > 0 : getNextPage() < getChildCount() - 1;
    }

    // DropTarget

    @Override
    public boolean isDropEnabled() {
        return launcher != null && !launcher.isWorkspaceLocked();
    }

    @Override
    public boolean acceptDrop(DragObject d) {
        CellLayout layout = getCurrentLayout();
        if (layout == null || !(d.dragInfo instanceof ItemInfo)) {
            return false;
        }
        int[] cell = findDropCell(layout, d);
        if (cell == null || cell[0] < 0 || cell[1] < 0) {
            return false;
        }
        ItemInfo item = (ItemInfo) d.dragInfo;
        if (item.spanX > 1 || item.spanY > 1) {
            // A wider item needs every cell of its area empty or taken by itself.
            for (int x = cell[0]; x < cell[0] + item.spanX; x++) {
                for (int y = cell[1]; y < cell[1] + item.spanY; y++) {
                    View v = layout.getChildAtCell(x, y);
                    if (v != null && (dragInfo == null || v != dragInfo.view)) {
                        return false;
                    }
                }
            }
            return true;
        }
        View occupant = layout.getChildAtCell(cell[0], cell[1]);
        return occupant == null || (dragInfo != null && occupant == dragInfo.view) || folderFor(occupant, d) != null;
    }

    /** The dragged item as a desktop shortcut, or null when it cannot go into a folder. */
    private static ShortcutInfo asShortcut(Object dragged) {
        Object info = dragged instanceof AppInfo ? ((AppInfo) dragged).toShortcutInfo() : dragged;
        return info instanceof ShortcutInfo && !ShortcutConfig.isAllAppsItem(info) ? (ShortcutInfo) info : null;
    }

    /** The folder icon an item dropped on occupant joins, the occupant itself for a shortcut (a new folder). */
    private View folderFor(View occupant, DragObject d) {
        ShortcutInfo source = asShortcut(d.dragInfo);
        if (occupant == null || source == null || (dragInfo != null && occupant == dragInfo.view)) {
            return null;
        }
        if (occupant instanceof FolderIcon) {
            return ((FolderIcon) occupant).canAccept(source) ? occupant : null;
        }
        return occupant.getTag() instanceof ShortcutInfo && !ShortcutConfig.isAllAppsItem(occupant.getTag()) ? occupant : null;
    }

    /**
     * An icon dropped on another icon makes a folder of the two, named after the dropped app's
     * category; dropped on a folder it goes in.
     */
    private boolean dropOnItem(View occupant, DragObject d, int screen) {
        View target = folderFor(occupant, d);
        if (target == null) {
            return false;
        }
        ShortcutInfo source = asShortcut(d.dragInfo);
        FolderIcon folder;
        if (target instanceof FolderIcon) {
            folder = (FolderIcon) target;
        } else {
            ShortcutInfo dest = (ShortcutInfo) target.getTag();
            ((CellLayout) target.getParent().getParent()).removeView(target);
            AppFolder category = FolderCategoryManager.findCategory(source.getPackageName());
            folder = launcher.createFolder(null, ItemInfo.CONTAINER_DESKTOP, screen, dest.cellX, dest.cellY,
                    category == null ? getResources().getString(R.string.cma_folder_name) : category.title,
                    category == null ? "" : category.id);
            folder.addItemToFolder(dest);
        }
        if (dragInfo != null && dragInfo.view != null && dragInfo.view.getTag() == d.dragInfo
                && dragInfo.view.getParent() != null) {
            ((CellLayout) dragInfo.view.getParent().getParent()).removeView(dragInfo.view);
        }
        folder.addItemToFolder(source);
        return true;
    }

    private int[] findDropCell(CellLayout layout, DragObject d) {
        ItemInfo item = (ItemInfo) d.dragInfo;
        int spanX = Math.max(1, item.spanX);
        int spanY = Math.max(1, item.spanY);
        // The centre of the dragged item's area, which findNearestArea matches to an area's centre.
        int x = d.x - d.xOffset + layout.getCellWidth() * spanX / 2 + getScrollX() - layout.getLeft();
        int y = d.y - d.yOffset + layout.getCellHeight() * spanY / 2 - layout.getTop();
        return layout.findNearestArea(x, y, spanX, spanY, dropTarget);
    }

    @Override
    public void onDrop(DragObject d) {
        CellLayout layout = getCurrentLayout();
        int[] cell = findDropCell(layout, d);
        ItemInfo item = (ItemInfo) d.dragInfo;
        int screen = getCurrentPage();
        if (dropOnItem(layout.getChildAtCell(cell[0], cell[1]), d, screen)) {
            d.dropped = true;
            dragInfo = null;
            return;
        }
        if (dragInfo != null && dragInfo.view != null && dragInfo.view.getTag() == item) {
            View view = dragInfo.view;
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null && parent.getParent() instanceof CellLayout) {
                ((CellLayout) parent.getParent()).removeView(view);
            } else if (parent != null) {
                parent.removeView(view);
            }
            addInScreen(view, ItemInfo.CONTAINER_DESKTOP, screen, cell[0], cell[1], item.spanX, item.spanY);
            view.setVisibility(VISIBLE);
            LauncherModel.moveItemInDatabase(launcher, item, ItemInfo.CONTAINER_DESKTOP, screen, cell[0], cell[1]);
            if (d.dragView != null) {
                launcher.getDragLayer().animateViewIntoPosition(d.dragView, view, 200, d.postAnimationRunnable);
            }
            if (view instanceof LauncherAppWidgetHostView && ((LauncherAppWidgetHostView) view).getAppWidgetInfo() != null
                    && ((LauncherAppWidgetHostView) view).getAppWidgetInfo().resizeMode != 0) {
                launcher.getDragLayer().addResizeFrame(item, (LauncherAppWidgetHostView) view, layout);
            }
        } else if (item instanceof ShortcutInfo || item instanceof AppInfo) {
            ShortcutInfo shortcut = item instanceof AppInfo ? ((AppInfo) item).toShortcutInfo() : (ShortcutInfo) item;
            View view = launcher.createShortcut(R.layout.cma_application, layout, shortcut);
            addInScreen(view, ItemInfo.CONTAINER_DESKTOP, screen, cell[0], cell[1], 1, 1);
            LauncherModel.addOrMoveItemInDatabase(launcher, shortcut, ItemInfo.CONTAINER_DESKTOP, screen, cell[0], cell[1]);
            if (d.dragView != null) {
                launcher.getDragLayer().animateViewIntoPosition(d.dragView, view, 200, d.postAnimationRunnable);
            }
        }
        d.dropped = true;
        dragInfo = null;
    }

    @Override
    public void onDragEnter(DragObject d) {
        dragTargetLayout = getCurrentLayout();
    }

    @Override
    public void onDragOver(DragObject d) {
        dragTargetLayout = getCurrentLayout();
    }

    @Override
    public void onDragExit(DragObject d) {
        dragTargetLayout = null;
    }

    @Override
    public DropTarget getDropTargetDelegate(DragObject d) {
        return null;
    }

    @Override
    public void getLocationInDragLayer(int[] loc) {
        launcher.getDragLayer().getLocationInDragLayer(this, loc);
        // The frame's position, not the scrolled content's: the drop points stay on screen.
        loc[0] += getScrollX();
        loc[1] += getScrollY();
    }

    // DragSource

    @Override
    public void onDropCompleted(View target, DragObject d, boolean success) {
        if (!success && dragInfo != null && dragInfo.view != null) {
            dragInfo.view.setVisibility(VISIBLE);
        }
        if (success && !d.restoreOnDrop && target != this && target != hotseat && dragInfo != null && dragInfo.view != null && d.dragInfo instanceof ItemInfo
                && ((ItemInfo) d.dragInfo).container != ItemInfo.CONTAINER_DESKTOP) {
            View view = dragInfo.view;
            if (view.getParent() != null && view.getParent().getParent() instanceof CellLayout) {
                ((CellLayout) view.getParent().getParent()).removeView(view);
            }
        }
        dragInfo = null;
        dragOutline = null;
    }

    /** Turns each page by the page transition effect chosen in the settings as the pages scroll. */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        String effect = com.zenlanor.cma.PreferencesManager.getInstance().getEffectsSettings("classic");
        int width = getWidth();
        for (int i = 0; width > 0 && i < getChildCount(); i++) {
            View page = getChildAt(i);
            float offset = Math.max(-1f, Math.min(1f, (float) (l - getScrollForPage(i)) / (width + pageSpacing)));
            float size = 1f - Math.abs(offset);
            page.setPivotX(offset < 0 ? 0 : width);
            page.setPivotY(page.getHeight() / 2f);
            page.setRotationY("cube".equals(effect) ? -90f * offset : "cylinder".equals(effect) ? -45f * offset
                    : "flip".equals(effect) ? -180f * offset : 0f);
            page.setRotation("rotate".equals(effect) ? -25f * offset : 0f);
            page.setAlpha("flip".equals(effect) && Math.abs(offset) > 0.5f || "stack".equals(effect) && offset < 0
                    ? size : 1f);
            float scale = "zoom".equals(effect) || "stack".equals(effect) && offset < 0 ? 0.5f + size / 2
                    : "wave".equals(effect) ? 0.8f + size / 5 : 1f;
            page.setScaleX("accordion".equals(effect) ? size : scale);
            page.setScaleY(scale);
            page.setTranslationX("stack".equals(effect) && offset < 0 ? -offset * width : 0f);
            page.setTranslationY("wave".equals(effect) ? offset * page.getHeight() / 10f : 0f);
        }
    }
}

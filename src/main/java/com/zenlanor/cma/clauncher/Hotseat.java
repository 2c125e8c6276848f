/*
 * Runs a one-row dock of icons and folders that takes part in the launcher's drag and drop as both
 * a drop target and a drag listener. While an item is dragged over it, onDragOver does one of two
 * things, tracked in pendingIndex and hasPendingMove. It either opens a gap by sliding icons
 * right, or, when the dock is full and no gap is open, arms a folder ring or a folder highlight
 * through dragMode and the DelayedCallbackTimer. onDrop routes a view already on the desktop or
 * dock to onDropItem and anything else to onDropExternal; each first tries to merge into a folder,
 * else places the item in the gap and writes its cell under container -101. onDragExit and
 * cancelDrag close an unused gap, and onDragEnd runs endDrag, which closes any gap, saves changed
 * cells and resets the drag state for the next drag.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.Toast;

import ad.mobo.base.BaseUtil;
import com.zenlanor.cma.allapp.bottom.AppFolder;
import com.zenlanor.cma.clauncher.util.SdkVersion;
import com.zenlanor.cma.recommend.RecommendDownloadActivity;
import com.zenlanor.cma.shortcuts.ShortcutConfig;
import com.zenlanor.cma.theme.ThemeApplyCallback;
import com.zenlanor.cma.clauncher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

/**
 * Item views live in hotseatLayout's children layout; each view's layout params carry its
 * on-screen cell, while its ItemInfo tag carries the cell saved in the database.
 */
public class Hotseat extends FrameLayout implements ThemeApplyCallback, DropTarget, DragController.DragListener {

    /**
     * -1 after construction when the attribute is missing, until onFinishInflate fills in the
     * launcher default. cellCountX is the dock capacity tested in onDragOver and the right bound
     * in shiftItems.
     */
    private int cellCountX;
    private int cellCountY;
    private boolean isLandscape;
    /**
     * Read by endDrag: changed cells are written to the database only while this is true.
     * onDragEnd copies dragEnabled into it and sets it back to true afterwards.
     */
    public boolean resetPending = true;
    /** Cleared while a dragged hotseat item flies to the delete target. */
    public boolean dragEnabled = true;
    Launcher launcher;
    CustomHotseat hotseatLayout;
    /**
     * Half the icon size in pixels; a point farther than this from a cell's center can't create or
     * join a folder.
     */
    private float dragThreshold;
    private int dragOffsetY;
    private Animation enterAnimation;
    private Animation exitAnimation;

    //定义常量
    private static final int DRAG_NONE = 0;
    private static final int DRAG_CREATE_FOLDER = 1;
    private static final int DRAG_ADD_TO_FOLDER = 2;
    private static final int DRAG_SWITCH = 3;

    /**
     * Last drag point, x then y. Both are set to -1 when a drag ends or is cancelled, and
     * onDragOverItem treats an x above 0 as a drag still over the dock.
     */
    private float dragPosition[] = new float[2];

    /**
     * Cell held open as a gap for the dragged item, or -1 when there is none.
     */
    private int pendingIndex;
    private int lastTargetIndex;
    /**
     * One of the DRAG_ constants; change it through setDragMode so the matching previews are
     * hidden.
     */
    private int dragMode;
    /**
     * Runs a FolderDropHandler, which shows the folder ring and switches to DRAG_CREATE_FOLDER.
     */
    private final DelayedCallbackTimer dropTarget;
    /**
     * Ring shown while creating a folder; FolderDropHandler creates it lazily and reuses it across
     * drags.
     */
    private FolderIcon.FolderRingAnimator folderPreview;
    /**
     * Folder icon highlighted in DRAG_ADD_TO_FOLDER; its preview is hidden when that mode is left.
     */
    private FolderIcon openFolder;
    /**
     * True once a gap has been opened in this drag; together with pendingIndex it decides whether
     * a drop merges or places.
     */
    private boolean hasPendingMove;
    /**
     * Set when a dock item moves within the dock during a drag; normalizeOrder renumbers cells
     * only while it is set, and endDrag clears it.
     */
    private boolean needsReorder;

    public Hotseat(Context context) {
        this(context, null);
    }

    public Hotseat(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Hotseat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.pendingIndex = -1;
        this.lastTargetIndex = -1;
        this.dragMode = 0;
        this.dropTarget = new DelayedCallbackTimer();
        this.folderPreview = null;
        this.openFolder = null;
        this.hasPendingMove = false;
        this.needsReorder = false;

        // Attributes are read before recycle; a missing cellCountX or cellCountY yields -1 so
        // onFinishInflate can supply the default.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Hotseat, defStyle, 0);
        this.cellCountX = a.getInt(R.styleable.Hotseat_cellCountX, -1);
        this.cellCountY = a.getInt(R.styleable.Hotseat_cellCountY, -1);
        this.isLandscape = context.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE;
        a.recycle();
        // Example: a 96 px icon gives a 48 px threshold, so a point 50 px from a cell's center no
        // longer counts as on that icon.
        this.dragThreshold =
                (0.5F * getResources().getDimensionPixelSize(
                        R.dimen.app_icon_size));


        // Used in adjustDragPosition, where it pushes converted y coordinates down by this
        // padding.
        this.dragOffsetY = getResources().getDimensionPixelSize(R.dimen.cma_bubbletest_text_padding);
    }

    void setDragMode(int dragMode) {
        // Returning early limits the cleanup below to real changes, so repeated calls during
        // drag-over don't replay hide animations.
        if (dragMode == this.dragMode) return;

        // Going idle hides both previews and stops the timer. DRAG_ADD_TO_FOLDER keeps openFolder,
        // which the caller sets just before, but hides the ring. DRAG_CREATE_FOLDER keeps the ring
        // FolderDropHandler has just shown. DRAG_SWITCH hides both but leaves lastTargetIndex
        // alone.
        if (dragMode == DRAG_NONE) {
            dismissFolder();
            this.lastTargetIndex = -1;
            resetDropTarget();
        } else if (dragMode == DRAG_ADD_TO_FOLDER) {
            this.lastTargetIndex = -1;
            resetDropTarget();
        } else if (dragMode == DRAG_CREATE_FOLDER) {
            dismissFolder();
            this.lastTargetIndex = -1;
        } else if (dragMode == DRAG_SWITCH) {
            dismissFolder();
            resetDropTarget();
        }


        this.dragMode = dragMode;
    }


    private void dismissFolder() {
        if (this.openFolder != null) {
            // Hides the folder's own highlight and forgets it, so a second call does nothing.
            this.openFolder.mPreviewAnimator.animateHide();
            this.openFolder = null;
        }
    }

    private void resetDropTarget() {
        if (this.folderPreview != null) {
            this.folderPreview.animateHide();

        }
        // Cancels a pending FolderDropHandler so it can't fire after the pointer has moved on.
        this.dropTarget.reset();
    }

    /**
     * Registers with the drag controller as both a drop target and a drag listener. The touch
     * handlers use launcher without a null check, so this has to run before the dock receives
     * touches.
     */
    public void setup(Launcher launcher) {
        this.launcher = launcher;
        launcher.getDragController().addDropTarget(this);
        launcher.getDragController().addDragListener(this);
    }

    /** A drag over the desktop starts (dragging true) or ends: the hotseat takes drops meanwhile. */
    void updateDragState(boolean dragging, boolean animate) {
        // Only the flag is stored; the animate argument has no effect here.
        this.dragEnabled = dragging;
    }

    HotseatCellLayout getLayout() {
        return this.hotseatLayout;
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        // A negative count means the attribute was absent when the constructor read it.
        if (this.cellCountX < 0) {
            this.cellCountX = LauncherModel.getDefaultCellCountX();
        }

        if (this.cellCountY < 0) {
            this.cellCountY = LauncherModel.getDefaultCellCountY();
        }

        // The child with id layout must be a CustomHotseat. Its grid is sized first, then any
        // views it was inflated with are removed, so items are added to an empty dock.
        this.hotseatLayout = ((CustomHotseat) findViewById(R.id.layout));
        this.hotseatLayout.setCellCount(this.cellCountX, this.cellCountY);

        this.hotseatLayout.removeAllViewsInLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        // While the workspace is locked every touch is intercepted and consumed, so no dock icon
        // can be pressed or dragged.
        if (launcher.isWorkspaceLocked()) {
            return true;
        }

        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LauncherApplication.checkScreenMetrics();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Consumes the event as well, matching the interception above.
        if (launcher.isWorkspaceLocked()) {
            return true;
        }

        return super.onTouchEvent(event);
    }

    public void relayoutChildren() {
        // Cell geometry is recomputed first so the targets below match the current size. Each
        // visible child then animates over 300 ms to the cell saved in its ItemInfo, not to its
        // layout params; hidden children, such as one being dragged, stay where they are.
        this.hotseatLayout.recalculateLayout();

        ViewGroup cvg = this.hotseatLayout.getChildrenLayout();

        int count = cvg.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = cvg.getChildAt(i);

            if (child.getVisibility() == View.VISIBLE) {
                ItemInfo info = (ItemInfo) child.getTag();
                this.hotseatLayout.animateToCell(info.cellX, child, true, 300, 0);
            }
        }
    }

    public void endDrag() {
        // A gap still open at drag end is closed by sliding every item at or right of it one cell
        // left.
        if (this.hasPendingMove || this.pendingIndex != -1) {
            shiftAllItems(this.pendingIndex);
            this.hasPendingMove = false;
            this.pendingIndex = -1;
        }

        // -1 marks the drag as over for onDragOverItem.
        this.dragPosition[0] = -1.0F;
        this.dragPosition[1] = -1.0F;
        setDragMode(DRAG_NONE);

        // Skipped when onDragEnd has cleared resetPending, which leaves the saved cells untouched.
        if (this.resetPending) {
            persistHotseatPositions();
        }

        this.needsReorder = false;
    }

    private void persistHotseatPositions() {
        // Only views whose on-screen cell differs from the saved one are written, under container
        // -101 on screen 0. Example: a child saved at cell 3 but laid out at cell 2 is written as
        // (2, 0), and unchanged children cause no database work.
        if ((this.hotseatLayout != null) && (this.hotseatLayout.getChildrenLayout() != null)) {
            int count = this.hotseatLayout.getChildrenLayout().getChildCount();
            for (int i = 0; i < count; i++) {
                View child = this.hotseatLayout.getChildrenLayout().getChildAt(i);
                ItemInfo info = (ItemInfo) child.getTag();
                CustomHotseat.HotseatLayoutParams lp = (CustomHotseat.HotseatLayoutParams) child.getLayoutParams();

                if ((info.cellX != lp.cellX) || (info.cellY != lp.cellY)) {
                    LauncherModel.moveItemInDatabase(this.launcher, info, -101L, 0, lp.cellX, lp.cellY);
                }
            }
        }
    }

    public void cancelDrag() {
        // Only an opened gap needs undoing; otherwise just the drag point and mode are reset.
        if ((this.hasPendingMove) && (this.pendingIndex >= 0)) {
            this.hasPendingMove = false;

            int count = this.hotseatLayout.getTotalCount();
            this.hotseatLayout.relayout();
            int index = 0;

            while (index < count) {
                View child = this.hotseatLayout.getChildAtCell(index);
                if ((child != null) && (child.getVisibility() == View.VISIBLE)) {

                    // Items at or right of the gap slide one cell left to close it. Example:
                    // pendingIndex 2 with children at cells 0, 1, 3 and 4 ends with them at 0, 1,
                    // 2 and 3.
                    int gridX = index >= this.pendingIndex ? index - 1 : index;
                    this.hotseatLayout.animateToCell(gridX, child, true, 300, 0);
                }
                index++;
            }

            this.pendingIndex = -1;
        }

        this.dragPosition[0] = -1.0F;
        this.dragPosition[1] = -1.0F;
        setDragMode(DRAG_NONE);
    }

    public void normalizeOrder() {
        // Cells are renumbered only after a move within the dock; otherwise the saved cells are
        // kept and simply laid out again.
        if (this.needsReorder) {
            ArrayList<View> added = new ArrayList<View>();
            int count = this.hotseatLayout.getChildrenLayout().getChildCount();

            for (int i = 0; i < count; i++) {
                added.add(this.hotseatLayout.getChildrenLayout().getChildAt(i));
            }
            // Sorting by saved cellX and then numbering from 0 removes holes. Example: saved cells
            // 0, 2 and 3 become 0, 1 and 2, and only the two that changed are written to the
            // database.
            Collections.sort(added, new ViewPositionComparator());
            int i = 0;
            for (View view : added) {
                ItemInfo info = (ItemInfo) view.getTag();

                if (info.cellX != i) {
                    LauncherModel.moveItemInDatabase(this.launcher, info, -101L, 0, i, info.cellY);

                    // The in-memory info is updated too, so relayoutChildren below animates to the
                    // new cell.
                    info.cellX = i;
                }
                ++i;
            }
        }
        relayoutChildren();

        // Any gap state is dropped, because the dock is now settled.
        this.pendingIndex = -1;
        this.hasPendingMove = false;
    }

    void removeAllChildren() {
        this.hotseatLayout.removeAllViewsInLayout();
    }


    public void onDragOver(DropTarget.DragObject d) {

        // The drag controller hands the point relative to this view already.
        this.dragPosition[0] = d.x;
        this.dragPosition[1] = d.y;

        // Only x picks the cell, since the dock is a single row.
        int cellIndex = this.hotseatLayout.pointToCellIndex(this.dragPosition[0]);
        // With no gap yet and every cell taken there is no room to insert, so the only options are
        // creating a folder or adding to one.
        if ((this.pendingIndex == -1) && (this.hotseatLayout.getTotalCount() >= this.cellCountX)) {
            float distance = this.hotseatLayout.distanceToCell(this.dragPosition[0], this.dragPosition[1], cellIndex);
            View target = this.hotseatLayout.getChildAtCell(cellIndex);

            ItemInfo item = (ItemInfo) d.dragInfo;
            CustomHotseat layout = this.hotseatLayout;

            boolean acceptDrop = canAcceptItem(item, distance, false, target);// 这里可以决定目标控件能否接收拖拽的控件。

            // Arms folder creation when idle and over an acceptable shortcut. The timer starts
            // with a zero delay; while it runs, or once a mode is set, the folder-add checks below
            // are used instead.
            if ((this.dragMode == DRAG_NONE) && (acceptDrop) && (!this.dropTarget.isRunning())) {
                this.dropTarget.setCallback(new FolderDropHandler(layout, cellIndex));
                this.dropTarget.start(0L);
            } else {

                boolean canDrop = canDropOnFolder(item, layout, cellIndex, distance);

                // openFolder is assigned before setDragMode, whose DRAG_ADD_TO_FOLDER branch keeps
                // it and hides only the ring.
                if ((canDrop) && (this.dragMode == DRAG_NONE)) {
                    this.openFolder = ((FolderIcon) target);
                    this.openFolder.updateIfAccepted(item);
                    if (layout != null) {
                        layout.animateCellHighlight();
                    }
                    setDragMode(DRAG_ADD_TO_FOLDER);
                } else {
                    // Each mode is dropped as soon as its own test fails, for example when the
                    // pointer moves more than dragThreshold away from the icon.
                    if ((this.dragMode == DRAG_ADD_TO_FOLDER) && (!canDrop)) {
                        setDragMode(DRAG_NONE);
                    }

                    if ((this.dragMode == DRAG_CREATE_FOLDER) && (!acceptDrop)) {
                        setDragMode(DRAG_NONE);
                    }
                }
            }
        } else if (!this.hasPendingMove) {
            //切换位置
            this.hasPendingMove = true;
            // First pass over a dock with room: the gap opens at the cell that pixelToCell picks
            // for the pointer, and hasPendingMove keeps it from reopening.
            this.pendingIndex = this.hotseatLayout.pixelToCell(d.x, cellIndex);

            // Animate existing icons out of the way
            if (this.hotseatLayout.isSetup()) {

                int pendingIndex = this.pendingIndex;
                int count = this.hotseatLayout.getChildrenLayout().getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = this.hotseatLayout.getChildrenLayout().getChildAt(i);
                    if ((child != null) && (child.getVisibility() == View.VISIBLE)) {
                        int cell = ((CustomHotseat.HotseatLayoutParams) child.getLayoutParams()).cellX;
                        // Every visible item at or right of the gap moves one cell right. Example:
                        // with the gap at 1, items at 0, 1 and 2 go to 0, 2 and 3.
                        this.hotseatLayout.animateToCell(cell >= pendingIndex ? cell + 1 : cell, child, true, 300, 0);
                    }

                }
                // The hotseat draws no outline; the drag outline and offset are only queried
                this.launcher.getWorkspace().getDragOutline();
                d.dragView.getDragVisualizeOffset();
            }
        } else if ((this.hotseatLayout.getChildAtCell(cellIndex) != null) && (this.lastTargetIndex != this.pendingIndex)) {
            // The gap follows the pointer only once it passes the center of the item under it, so
            // hovering over the near half of an item leaves that item in place.
            float xOffsetFromCellCenter = this.hotseatLayout.offsetFromCellCenter((float) d.x, cellIndex);
            if (this.pendingIndex < cellIndex) {
                if (xOffsetFromCellCenter >= 0.0F) {
                    // Moving right: items from the gap through cellIndex slide one cell left.
                    // Example: gap at 1 and the pointer on the right half of cell 3, so items at 2
                    // and 3 go to 1 and 2 and the gap becomes 3.
                    shiftItems(this.pendingIndex, cellIndex, false);
                    this.pendingIndex = cellIndex;
                    this.launcher.getWorkspace().getDragOutline();
                    d.dragView.getDragVisualizeOffset();
                }
            } else if ((this.pendingIndex > cellIndex) && (xOffsetFromCellCenter < 0.0F)) {
                // Mirror case: items from cellIndex through the gap slide one cell right once the
                // pointer is left of the cell's center.
                shiftItems(cellIndex, this.pendingIndex, true);
                this.pendingIndex = cellIndex;
                this.launcher.getWorkspace().getDragOutline();
                d.dragView.getDragVisualizeOffset();
            }
        } else {
            this.launcher.getWorkspace().getDragOutline();
            d.dragView.getDragVisualizeOffset();
        }
    }

    int toGridIndex(int x, int y) {
        if (this.isLandscape) {
            // Landscape counts from the bottom of a vertical dock: with 5 rows, y 0 gives index 4
            // and y 4 gives 0.
            return this.hotseatLayout.getCountY() - y - 1;
        } else {
            return x;
        }
    }

    /**
     * Applying a theme only recycles cached bitmaps here. hotseatLayout.childrenLayout must be a
     * BitmapCachingLayout.
     */
    @Override
    public void loadIconAsync(ApplyMarker applyMarker, final ThemeApplyInfo info) {

        //回收
        ((BitmapCachingLayout) hotseatLayout.childrenLayout).recycleAllBitmaps();
    }

    public void setVisibleAnimated(boolean fade) {
        if (fade) {
            // Loaded once and reused by later calls.
            if (this.enterAnimation == null) {
                this.enterAnimation =
                        AnimationUtils.loadAnimation(getContext(), R.anim.cma_peek_enter);
            }
            startAnimation(this.enterAnimation);
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    public void hideAnimated() {
        // Below API 16 no exit animation plays and any current one is cleared; the dock becomes
        // GONE in either case.
        if (SdkVersion.isApi16OrLater()) {
            if (this.exitAnimation == null) {
                this.exitAnimation =
                        AnimationUtils.loadAnimation(getContext(), R.anim.cma_peek_exit);
            }

            startAnimation(this.exitAnimation);
        } else {
            setAnimation(null);
        }
        setVisibility(View.GONE);
    }

    void adjustDragPosition(View parent, float pos[]) {
        // Converts to the parent's coordinates, with y pushed down by dragOffsetY. Example: parent
        // top 1000, offset 8 and raw y 1020 give 28.
        pos[0] -= parent.getLeft();
        pos[1] -= (parent.getTop() - this.dragOffsetY);

    }


    boolean canAcceptItem(ItemInfo info, float distance, boolean isAnchor, View target) {
        // Beyond the threshold the point counts as between icons, not on one.
        if (distance > this.dragThreshold) {
            return false;
        }
        // 禁止拖动全部应用
        if (ShortcutConfig.isAllAppsItem(info)) {
            return false;
        }

        // Only accept directly onto target, not an anchor!
        if ((target != null) && (!isAnchor)) {
            // Creating a folder needs a target shortcut that isn't the entry with code allapp, and
            // a dragged item of type 0 or 1. A null target also gives false.
            boolean targetIsInfo = ((target.getTag() instanceof ShortcutInfo))
                    && (!"allapp".equals(((ShortcutInfo) target.getTag()).code));

            boolean infoAccepted = (info.itemType == 0) || (info.itemType == 1);

            return (targetIsInfo) && (infoAccepted);

        }
        return false;
    }

    boolean canDropOnFolder(Object info, CustomHotseat hl, int cellIndex, float distance) {
        // Same distance rule as canAcceptItem; whether the folder takes the item is left to
        // FolderIcon.canAccept.
        if (distance > this.dragThreshold) {
            return false;
        }

        View target = hl.getChildAtCell(cellIndex);
        if ((target instanceof FolderIcon)) {
            FolderIcon fi = (FolderIcon) target;
            if (fi.canAccept(info)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 偏移item以清空要放置item的单元格
     *
     * @param index        起点位置
     * @param pendingIndex 终点位置
     * @param onRight      true 向右偏移  false 向左偏移
     */
    private void shiftItems(int index, int pendingIndex, boolean onRight) {
        // Views are collected first, so each getChildAtCell lookup sees the cells as they were
        // before anything moves.
        ArrayList<View> others = new ArrayList();

        int i = index;
        while (i <= pendingIndex) {
            View temp = this.hotseatLayout.getChildAtCell(i);
            if ((temp != null) && (temp.getVisibility() == View.VISIBLE)) {
                others.add(temp);
            }


            i++;
        }

        for (View v : others) {
            int x = ((CustomHotseat.HotseatLayoutParams) v.getLayoutParams()).cellX;

            if (onRight) {
                // Moves are clamped to the grid. With 5 columns an item at cell 4 stays at 4 when
                // shifting right, and an item at cell 0 stays at 0 when shifting left.
                if (x < this.cellCountX - 1) {
                    x++;
                }
                this.hotseatLayout.animateToCell(x, v, true, 300, 0);
            } else {
                if (x >= 1) {
                    x--;
                }
                this.hotseatLayout.animateToCell(x, v, true, 300, 0);
            }
        }
        others.clear();
    }


    /**
     * 检测是否能接受drag操作
     *
     * @param d drag操作
     */
    public boolean canAcceptDrop(DropTarget.DragObject d) {
        // With a gap open the drop is always accepted and placed. Without one it may only land on
        // an existing icon while a merge mode is active.
        if ((this.pendingIndex < 0)) {
            this.dragPosition[0] = d.x;
            this.dragPosition[1] = d.y;
            adjustDragPosition(this, this.dragPosition);

            //检测是否可以接收拖拽
            int cellIndex = this.hotseatLayout.pointToCellIndex(this.dragPosition[0]);

            float dist = this.hotseatLayout.offsetFromCellCenter((float) d.x, cellIndex);

            View target = this.hotseatLayout.getChildAtCell(cellIndex);

            // With no gap, an empty cell isn't a valid drop spot.
            if (target == null) {
                return false;
            }

            // Each merge mode counts only if its own test still holds at the drop point. Any other
            // case, such as DRAG_NONE over a full dock, gets the failure toast and is refused.
            if (this.dragMode == DRAG_CREATE_FOLDER && canAcceptItem((ItemInfo) d.dragInfo, dist, false, target)) {
                return true;
            }

            if (this.dragMode == DRAG_ADD_TO_FOLDER && canDropOnFolder((ItemInfo) d.dragInfo, this.hotseatLayout, cellIndex, dist)) {
                return true;
            }


            //拖拽方式未知 或不能接收 提示
            Toast.makeText(getContext(),
                    R.string.cma_drag_fail, Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Plays the feedback animation on every child of the layout except the one at the given cell.
     */
    static void animateOtherChildren(Hotseat hotseat, CellLayout layout, int cellX, int cellY) {
        // Does nothing before API 11 or without a layout. Passing -1, -1, as the drop callbacks do
        // for the desktop page, matches no real cell, so every child plays.
        if (!SdkVersion.isBeforeApi11() && layout != null) {
            ViewGroup cvg = layout.getChildrenLayout();

            if (cvg != null) {
                // The fixed seed gives the same stagger on every call; each delay is 0 to 149 ms,
                // the absolute remainder of a random long divided by 150.
                Random r = new Random(15L);
                int count = cvg.getChildCount();

                for (int i = 0; i < count; i++) {
                    View child = cvg.getChildAt(i);

                    ItemInfo childInfo = (ItemInfo) child.getTag();
                    if ((childInfo == null) || (childInfo.cellX != cellX) || (childInfo.cellY != cellY)) {
                        long delay = Math.abs(r.nextLong() % 150L);

                        // Each known icon type plays its own animation; children of other types
                        // are skipped.
                        if ((child instanceof PagedViewIcon)) {
                            ((PagedViewIcon) child).startFeedbackAnimation(0L, delay, null);
                        }

                        if ((child instanceof FolderIcon)) {
                            ((FolderIcon) child).startOpenAnimation(0L, delay, null);
                        }

                        if ((child instanceof BubbleTextView)) {
                            ((BubbleTextView) child).startPressAnimation(0L, delay, null);
                        }

                        if ((child instanceof CmaWidgetHostView)) {
                            ((CmaWidgetHostView) child).startPageAnimation(0L, delay, null);
                        }
                    }
                }
            }
        }
    }

    public void setPendingMove(View pendingMoveView) {
        // Marks the item's own cell as the open gap, as if the dragged dock item had already left
        // it, so drag-over moves this gap instead of opening a new one.
        this.pendingIndex = ((CustomHotseat.HotseatLayoutParams) pendingMoveView.getLayoutParams()).cellX;
        this.hasPendingMove = true;
    }


    public void onDropItem(final DropTarget.DragObject d, boolean result, CellLayout.CellInfo cellInfo) {

        this.dragPosition[0] = d.x;
        this.dragPosition[1] = d.y;
        //检测位置范围
        adjustDragPosition(this, this.dragPosition);

        //获取位置
        int cellIndex = this.hotseatLayout.pointToCellIndex(this.dragPosition[0]);
        float dist = this.hotseatLayout.offsetFromCellCenter((float) d.x, cellIndex);
        final View target = this.hotseatLayout.getChildAtCell(cellIndex);

        //文件夹移动
        if ((this.pendingIndex == -1) && (!this.hasPendingMove)) {
            View cellView = cellInfo.view;
            DragRegionView heldView = d.dragView;
            //移动到文件夹
            if (dropOnShortcut(cellView, -101L, this.hotseatLayout, cellIndex, dist, false, heldView, (Runnable) null, target)) {
                return;
            }
            if ((dropOnFolder(cellInfo.view, dist, d, false, target))) {
                return;
            }
            Toast.makeText(getContext(), R.string.cma_drag_fail, Toast.LENGTH_SHORT).show();
            // Neither merge applied, so the view goes back to the cell layout it came from, at
            // that layout's defaultCellIndex.
            CellLayout layout = (CellLayout) cellInfo.view.getParent().getParent();
            layout.restoreChild(cellInfo.view, layout.defaultCellIndex);


            layout = (CellLayout) cellInfo.view.getParent().getParent();
            // After the drag view has flown back, the current desktop page plays feedback on all
            // its children, and the dock on every child except the one that was under the pointer.
            Runnable endRunnable = new Runnable() {

                @Override
                public void run() {
                    CellLayout currentLayout = Hotseat.this.launcher.getWorkspace().getCurrentLayout();
                    View view = target;
                    if (view != null) {
                        ItemInfo itemInfo = (ItemInfo) view.getTag();
                        if (itemInfo != null) {
                            Hotseat.animateOtherChildren(Hotseat.this, currentLayout, -1, -1);
                            Hotseat.animateOtherChildren(Hotseat.this, Hotseat.this.hotseatLayout, itemInfo.cellX, itemInfo.cellY);
                        }
                    }
                }
            };
            // Without a running drag view there is nothing to fly, so the view just becomes
            // visible.
            if (d.dragView.isAnimating()) {
                launcher.getDragLayer().animateViewIntoPosition(d.dragView, cellInfo.view, 300, endRunnable);
            } else {
                cellInfo.view.setVisibility(View.VISIBLE);
            }

            layout.onChildAdded(cellInfo.view);
        } else {
            //单独的移动cell
            if (target != null) {
                // Same gap-following rule as onDragOver; if the pointer hasn't crossed the cell's
                // center, the item lands in the gap itself.
                if (this.pendingIndex < cellIndex) {
                    if (dist >= 0.0F) {
                        shiftItems(this.pendingIndex, cellIndex, false);
                        this.pendingIndex = cellIndex;
                    } else {
                        cellIndex = this.pendingIndex;
                    }
                } else if (this.pendingIndex > cellIndex) {
                    if (dist < 0.0F) {
                        shiftItems(cellIndex, this.pendingIndex, true);
                        this.pendingIndex = cellIndex;
                    } else {
                        cellIndex = this.pendingIndex;
                    }
                }
            }

            // The item is placed only if the chosen cell is free; otherwise it returns to its
            // source layout with a toast.
            boolean placeOnHotseat = this.hotseatLayout.getChildAtCell(cellIndex) == null;
            final View cellView = cellInfo.view;

            if (placeOnHotseat) {
                CellLayout.LayoutParams lp;
                // result true means the view came from outside the dock, so new dock params are
                // built from its spans. A view already in the dock keeps its params, with only
                // cellX changed.
                if (result) {
                    lp = (CellLayout.LayoutParams) cellView.getLayoutParams();
                    CustomHotseat.HotseatLayoutParams hlp = this.hotseatLayout.new HotseatLayoutParams(cellIndex, 0, lp.cellHSpan, lp.cellVSpan);
                    hlp.cellX = cellIndex;
                    lp = hlp;
                } else {
                    lp = (CustomHotseat.HotseatLayoutParams) cellView.getLayoutParams();
                    ((CustomHotseat.HotseatLayoutParams) lp).cellX = cellIndex;
                    ((CustomHotseat.HotseatLayoutParams) lp).cellX = cellIndex;
                }

                this.hotseatLayout.applyCellLayout((CustomHotseat.HotseatLayoutParams) lp);

                ItemInfo info = (ItemInfo) d.dragInfo;
                // Saved in the dock container -101 on screen 0 at the new cell.
                LauncherModel.moveItemInDatabase(this.launcher, info, -101L, 0,
                        ((CustomHotseat.HotseatLayoutParams) lp).cellX,
                        ((CustomHotseat.HotseatLayoutParams) lp).cellY);

                // A view from the desktop is removed from its old parent before being added, since
                // an Android view can have only one parent.
                if (result) {
                    ((ViewGroup) cellView.getParent()).removeView(cellView);
                    this.hotseatLayout.addChildWithoutText(cellView, (CustomHotseat.HotseatLayoutParams) lp);
                    this.launcher.getWorkspace().onViewMoved(cellView);
                }

                // The gap is now filled, so the gap state is cleared.
                this.pendingIndex = -1;
                this.hasPendingMove = false;

                cellView.setVisibility(View.VISIBLE);
            } else {
                CellLayout layout = (CellLayout) cellView.getParent().getParent();
                layout.restoreChild(cellView, layout.defaultCellIndex);

                Toast.makeText(getContext(), R.string.cma_drag_fail, Toast.LENGTH_SHORT).show();
            }


            CellLayout layout = (CellLayout) cellView.getParent().getParent();
            if (d.dragView.isAnimating()) {
                // After the drop animation, the desktop page and the rest of the dock play their
                // feedback, skipping the placed item's cell.
                Runnable endRunnable = new Runnable() {

                    @Override
                    public void run() {
                        CellLayout currentLayout = Hotseat.this.launcher.getWorkspace().getCurrentLayout();
                        ItemInfo itemInfo = (ItemInfo) cellView.getTag();
                        if (itemInfo != null) {
                            Hotseat.animateOtherChildren(Hotseat.this, currentLayout, -1, -1);
                            Hotseat.animateOtherChildren(Hotseat.this, Hotseat.this.hotseatLayout, itemInfo.cellX, itemInfo.cellY);
                        }
                    }
                };
                launcher.getDragLayer().animateViewIntoPosition(d.dragView, cellView, 300, endRunnable);
            } else {
                cellView.setVisibility(View.VISIBLE);
            }

            layout.onChildAdded(cellView);
        }

    }

    boolean dropOnShortcut(final View droppedView, long container,
            final CustomHotseat hl,
            final int cellIndex, float distance,
            boolean delayAnim,
            DragRegionView heldView,
            Runnable delayRunnable, View target) {
        // The drop is rejected if no icon is under the pointer, the point is too far from its
        // center, or folder creation isn't armed.
        if (target == null) {
            return false;
        }


        if (distance > this.dragThreshold) {
            return false;
        }

        if (this.dragMode != DRAG_CREATE_FOLDER) {
            return false;
        }

        boolean targetIsInfo = target.getTag() instanceof ShortcutInfo;

        boolean infoAccepted = droppedView.getTag() instanceof ShortcutInfo;

        // Both sides must be plain shortcuts, and the all-apps entry is never merged.
        if ((targetIsInfo == false) ||
                (infoAccepted == false) ||
                (ShortcutConfig.isAllAppsItem(target.getTag()))) {
            return false;
        }

        ShortcutInfo sourceInfo = (ShortcutInfo) droppedView.getTag();

        final ShortcutInfo destInfo = (ShortcutInfo) target.getTag();
        // onDropExternal passes true for a new view that isn't in any layout yet, so only an
        // existing view is removed here.
        if (!delayAnim) {
            CellLayout parent = (CellLayout) droppedView.getParent().getParent();
            parent.removeView(droppedView);
        }

        final Rect from = new Rect();
        // The target's rect and scale are captured before it is removed, so the folder animation
        // can start where the icon was.
        float scale = this.launcher.getDragLayer().getDescendantRect(target, from);

        hl.removeView(target);


        AppFolder category = null;

        // The recommend download entry gets no category. A NullPointerException, for example from
        // a shortcut without an intent or component, is swallowed and also leaves the category
        // null.
        try {
            if (!RecommendDownloadActivity.class.getName().equals(sourceInfo.intent.getComponent().getClassName())) {
                category = FolderCategoryManager.findCategory(sourceInfo.getPackageName());
            }

        } catch (NullPointerException e) {
        }


        // The folder takes the target's cell in row 0 and gets the category's title and id, or the
        // default folder name and an empty id.
        final FolderIcon fi = this.launcher.createFolder(hl, container, 0, cellIndex, 0,
                category == null ? getResources().getString(R.string.cma_folder_name)
                        : category.title,
                category == null ? "" : category.id);
        CustomHotseat.HotseatLayoutParams cvlp = (CustomHotseat.HotseatLayoutParams) fi.getLayoutParams();
        this.hotseatLayout.applyCellLayout(cvlp);

        // Both shortcuts get cells -1, since they now sit inside the folder rather than at a dock
        // cell.
        destInfo.cellX = -1;
        destInfo.cellY = -1;
        sourceInfo.cellX = -1;
        sourceInfo.cellY = -1;


        boolean visual = heldView != null;

        // With a drag view, both icons animate into the folder and delayRunnable runs afterwards.
        // Otherwise both are added at once, target first.
        if (visual) {
            if (delayRunnable == null) {
                delayRunnable = new HotseatLayoutRunnable(this, fi);
            }
            fi.animateIntoFolder(destInfo, target, sourceInfo, heldView, from, scale, delayRunnable);
        } else {
            fi.addItemToFolder(destInfo);
            fi.addItemToFolder(sourceInfo);
        }
        return true;
    }

    boolean dropOnFolder(final View sourceView, float distance, DropTarget.DragObject d, boolean external, View target) {
        if (target == null) {
            return false;
        }


        if (distance > this.dragThreshold) {
            return false;
        }

        // Valid only after onDragOver has armed DRAG_ADD_TO_FOLDER over a FolderIcon.
        if (this.dragMode != DRAG_ADD_TO_FOLDER) {
            return false;
        }

        if ((target instanceof FolderIcon)) {
            final FolderIcon fi = (FolderIcon) target;

            if (fi.canAccept(d.dragInfo)) {
                // Set before fi.onDrop so the folder's drop handling finds it on the drag object.
                d.postAnimationRunnable = new Runnable() {

                    @Override
                    public void run() {
                        CellLayout currentLayout = Hotseat.this.launcher.getWorkspace().getCurrentLayout();
                        Hotseat.animateOtherChildren(Hotseat.this, currentLayout, -1, -1);
                        ItemInfo folderInfo = fi.mInfo;
                        Hotseat.animateOtherChildren(Hotseat.this, Hotseat.this.hotseatLayout, folderInfo.cellX, folderInfo.cellY);
                    }
                };
                fi.onDrop(d);

                // External items have no source view in a layout, so only internal views are
                // removed.
                if (!external) {
                    CellLayout parent = (CellLayout) sourceView.getParent().getParent();
                    parent.removeView(sourceView);
                }

                return true;
            }

        }

        return false;
    }

    private void shiftAllItems(int index) {
        // Example: index 2 with children at cells 0, 1, 3 and 4: those at 0 and 1 stay, and those
        // at 3 and 4 move to 2 and 3.
        this.hotseatLayout.relayout();
        int count = this.hotseatLayout.getTotalCount();
        for (int i = 0; i < count; i++) {
            View child = this.hotseatLayout.getChildrenLayout().getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                int cell = ((CustomHotseat.HotseatLayoutParams) child.getLayoutParams()).cellX;
                if (cell < index) {
                    this.hotseatLayout.animateToCell(cell, child, true, 300, 0);
                } else {
                    this.hotseatLayout.animateToCell(cell - 1, child, true, 300, 0);
                }
            }
        }
    }


    public void onDragOverItem(View cellView) {
        CustomHotseat.HotseatLayoutParams lp = (CustomHotseat.HotseatLayoutParams) cellView.getLayoutParams();

        // A positive x means a drag is still over the dock; endDrag and cancelDrag set it to -1.
        if (this.dragPosition[0] > 0.0f) {

            this.needsReorder = true;
            // Animate shifting icons away
            if ((this.hasPendingMove) && (this.pendingIndex >= 0)) {
                this.hotseatLayout.isSetup();

                this.hotseatLayout.cancelPendingAnimation();

                int count = this.hotseatLayout.getChildrenLayout().getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = this.hotseatLayout.getChildrenLayout().getChildAt(i);
                    if (child.getVisibility() == View.VISIBLE) {
                        int cell = ((CustomHotseat.HotseatLayoutParams) child.getLayoutParams()).cellX;
                        if (cell <= lp.cellX) {
                            this.hotseatLayout.animateToCell(cell, child, true, 300, 0);
                        } else {
                            this.hotseatLayout.animateToCell(cell - 1, child, true, 300, 0);
                        }
                    }
                }
                if (this.pendingIndex > lp.cellX) {
                    this.pendingIndex -= 1;
                }
                this.hotseatLayout.cancelPendingAnimation();
            } else {
                this.needsReorder = true;

                // No gap yet, so the item's own cell becomes the gap.
                this.pendingIndex = lp.cellX;
                this.hasPendingMove = true;
            }

            int cellIndex = this.hotseatLayout.pointToCellIndex(this.dragPosition[0]);
            View target = this.hotseatLayout.getChildAtCell(cellIndex);
            DropTarget.DragObject d = this.launcher.getDragController().getDragObject();

            // Any merge mode ends, since a dock item is now being moved.
            setDragMode(DRAG_NONE);

            // With no icon under the pointer or no active drag object, the gap stays where it is.
            if ((target == null) || (d == null)) {
                this.launcher.getWorkspace().getDragOutline();
                if (d != null) {
                    d.dragView.getDragVisualizeOffset();
                }
                return;
            }
            this.launcher.getWorkspace().getDragOutline();
            d.dragView.getDragVisualizeOffset();

            float dist = this.hotseatLayout.offsetFromCellCenter(this.dragPosition[0], cellIndex);


            // The same center-crossing rule as in onDragOver moves the gap toward the pointer.
            if (this.pendingIndex < cellIndex) {
                if (dist >= 0.0F) {
                    shiftItems(this.pendingIndex, cellIndex, false);
                    this.pendingIndex = cellIndex;
                    this.launcher.getWorkspace().getDragOutline();
                    d.dragView.getDragVisualizeOffset();
                }
            } else if ((this.pendingIndex > cellIndex) &&
                    (dist < 0.0F)) {
                shiftItems(cellIndex, this.pendingIndex, true);
                this.pendingIndex = cellIndex;
                this.launcher.getWorkspace().getDragOutline();
                d.dragView.getDragVisualizeOffset();
            }
        } else {
            // The drag is no longer over the dock, so the item's cell is closed right away.
            shiftAllItems(lp.cellX);

            // Saved now if the drag has ended; otherwise needsReorder lets normalizeOrder renumber
            // later.
            if (!this.launcher.getDragController().isDragging()) {
                persistHotseatPositions();
            } else {// 没有结束 还需要重新排序
                this.needsReorder = true;
            }
        }
    }

    public void onDropExternal(final Object dragInfo,
            DropTarget.DragObject d, IconCache iconCache) {

        Runnable refreshHotseat = new HotseatRefreshRunnable(this);


        ItemInfo info = (ItemInfo) dragInfo;


        // Only items that aren't a BaseItemInfo are handled; for any other item nothing is placed.
        if (!(info instanceof BaseItemInfo)) {

            int type = info.itemType;
            if (this.launcher.getWorkspace() != null) {
                type = info.itemType;
                // An origin-1 item of type 1 takes the folder path as type 2; type 0 stays a
                // shortcut.
                if (info.origin == 1) {
                    if (type == 0) {
                        type = 0;
                    } else if (type == 1) {
                        type = 2;
                    }
                }
            }
            View acceptView;
            switch (type) {
                case 0:
                case 1:
                    // Processing shortcut
                    if (info.origin == 1) {
                        info = new ShortcutInfo((AppInfo) info);
                        info.id = -1L;
                        info.origin = 2;
                        info.itemType = type;
                        info.container = -101L;

                        if (d != null) {
                            d.dragInfo = info;
                        }
                    }


                    acceptView = this.launcher.createShortcut(R.layout.cma_application, null, (ShortcutInfo) info);
                    break;
                case 2:
                    BaseItemInfo bi;
                    // A ShortcutFolderInfo becomes a BaseItemInfo marked loaded with id -1, so its
                    // items are written to the database when it is placed.
                    if ((info instanceof ShortcutFolderInfo)) {
                        ShortcutFolderInfo sfi = (ShortcutFolderInfo) info;
                        bi = sfi.toBaseInfo();

                        bi.isLoaded = true;
                        bi.id = -1L;
                        bi.origin = 2;
                        bi.container = -101L;

                        info.itemType = type;
                        if (d != null) {
                            d.dragInfo = bi;
                        }

                        info = bi;
                    } else {
                        bi = (BaseItemInfo) info;
                    }

                    acceptView = FolderIcon.createFolderIcon(R.layout.cma_workspace_foldericon, this.launcher, null, bi);
                    break;
                default:
                    throw new IllegalStateException("Unknown item type: " + info.itemType);

            }


            this.dragPosition[0] = d.x;
            this.dragPosition[1] = d.y;
            adjustDragPosition(this, this.dragPosition);

            //获取位置
            int cellIndex = this.hotseatLayout.pointToCellIndex(this.dragPosition[0]);
            float dist = this.hotseatLayout.offsetFromCellCenter((float) d.x, cellIndex);
            final View target = this.hotseatLayout.getChildAtCell(cellIndex);

            //文件夹移动
            if ((this.pendingIndex == -1) && (!this.hasPendingMove)) {

                // delayAnim is true because the new view isn't attached anywhere, so nothing is
                // removed from a source layout.
                boolean dropOnFolder = dropOnShortcut(acceptView, -101L, hotseatLayout, cellIndex, dist, true, d.dragView, null, target);


                // After a merge the drag point is cleared at once, as endDrag would do.
                if (dropOnFolder) {
                    this.dragPosition[0] = -1.0F;
                    this.dragPosition[1] = -1.0F;
                    return;
                }

                dropOnFolder = dropOnFolder(acceptView, dist, d, true, target);
                if (dropOnFolder) {
                    this.dragPosition[0] = -1.0F;
                    this.dragPosition[1] = -1.0F;
                    return;
                }
            } else {
                //单独的移动cell
                boolean placeOnHotseat;
                // Same gap-following rule as in onDropItem.
                if (target != null) {
                    if (this.pendingIndex < cellIndex) {
                        if (dist >= 0.0F) {
                            shiftItems(this.pendingIndex, cellIndex, false);
                            this.pendingIndex = cellIndex;
                        } else {
                            cellIndex = this.pendingIndex;
                        }
                    } else if (this.pendingIndex > cellIndex) {
                        if (dist < 0.0F) {
                            shiftItems(cellIndex, this.pendingIndex, true);
                            this.pendingIndex = cellIndex;
                        } else {
                            cellIndex = this.pendingIndex;
                        }
                    }
                }
                placeOnHotseat = this.hotseatLayout.getChildAtCell(cellIndex) == null;

                if (placeOnHotseat) {
                    // New dock params at the chosen cell in row 0, using the item's spans.
                    CustomHotseat.HotseatLayoutParams lp = this.hotseatLayout.new HotseatLayoutParams(cellIndex, 0, info.spanX, info.spanY);

                    lp.cellX = cellIndex;
                    this.hotseatLayout.applyCellLayout(lp);

                    this.hotseatLayout.addChildWithoutText(acceptView, lp);

                    this.launcher.getWorkspace().onViewMoved(acceptView);

                    // Added as a new row under container -101 on screen 0.
                    LauncherModel.addItemToDatabase(this.launcher, info, -101L, 0, lp.cellX, lp.cellY);
                    if ((info instanceof WorkspaceFolderInfo)) {
                        WorkspaceFolderInfo wf = (WorkspaceFolderInfo) info;
                        // A folder is registered by id in Launcher.sFolders. A loaded folder then
                        // writes each child shortcut as a new row (id -1) inside the folder with
                        // cells -1; isLoaded is cleared first, so this happens only once.
                        Launcher.sFolders.put(wf.id, wf);
                        if (wf.isLoaded) {
                            wf.isLoaded = false;

                            for (int i = 0; i < wf.folderItems.size(); i++) {
                                ShortcutInfo shortcutInfo = wf.folderItems.get(i);
                                shortcutInfo.id = -1L;

                                Log.i("app2", "shortcutInfo=" + shortcutInfo + " wf.id=" + wf.id);
                                LauncherModel.addItemToDatabase(this.launcher, shortcutInfo, wf.id, 0, -1, -1);
                            }

                        }

                    }

                    this.pendingIndex = -1;
                    this.hasPendingMove = false;
                }

                // The badge is refreshed whether or not the item was placed.
                BaseUtil.updateMsgCount(acceptView, info);

                if (d.dragView != null) {
                    // refreshHotseat is handed over to run when the fly-in finishes.
                    this.launcher.getDragLayer().animateViewIntoPosition(d.dragView, acceptView, -1, refreshHotseat);
                }
            }
        }
    }

    // DropTarget: items dragged from the desktop, the dock itself or the drawer

    @Override
    public boolean isDropEnabled() {
        // Disabled before setup and while the workspace is locked.
        return launcher != null && !launcher.isWorkspaceLocked();
    }

    @Override
    public boolean acceptDrop(DropTarget.DragObject d) {
        // The type test comes first, so canAcceptDrop only sees ItemInfo drag data.
        return d.dragInfo instanceof ItemInfo && canAcceptDrop(d);
    }

    /** A view of the desktop or the dock is moved here; anything else (from the drawer) comes in new. */
    @Override
    public void onDrop(DropTarget.DragObject d) {
        CellLayout.CellInfo cellInfo = launcher.getWorkspace().getDragInfo();
        // The same tag object means the dragged item is a view already on the desktop or dock. The
        // second argument is true when that view's parent isn't the dock's children layout, that
        // is, when it comes from the desktop.
        if (cellInfo != null && cellInfo.view != null && cellInfo.view.getTag() == d.dragInfo) {
            onDropItem(d, cellInfo.view.getParent() != this.hotseatLayout.getChildrenLayout(), cellInfo);
        } else {
            onDropExternal(d.dragInfo, d, launcher.getIconCache());
        }
        // The drag object is marked dropped after either path.
        d.dropped = true;
    }

    @Override
    public void onDragEnter(DropTarget.DragObject d) {
    }

    /** Leaving the dock closes the gap that the dragged item opened. */
    @Override
    public void onDragExit(DropTarget.DragObject d) {
        // An exit at the end of a completed drag is ignored, so this handler doesn't undo the gap
        // that the drop uses.
        if (!d.dragComplete) {
            cancelDrag();
        }
    }

    @Override
    public DropTarget getDropTargetDelegate(DropTarget.DragObject d) {
        // No delegate, so drops are always handled by this view.
        return null;
    }

    @Override
    public void getLocationInDragLayer(int[] loc) {
        launcher.getDragLayer().getLocationInDragLayer(this, loc);
    }

    @Override
    public void onDragStart(DragSource source, Object info, int dragAction) {
    }

    /**
     * Every drag ends with the dock's new order written and its items spread evenly again; a dock item
     * dropped on the uninstall target (dragEnabled cleared) keeps its cell, and the others go back to theirs.
     */
    @Override
    public void onDragEnd() {
        resetPending = dragEnabled;
        endDrag();
        relayoutChildren();
        // Both flags return to true so the next drag saves its changes again.
        dragEnabled = resetPending = true;
    }

    private class ViewPositionComparator
            implements Comparator {

        ViewPositionComparator() {
        }

        @Override
        public int compare(Object x, Object y) {
            View fx = (View) x;
            View fy = (View) y;
            ItemInfo info0 = (ItemInfo) fx.getTag();
            ItemInfo info1 = (ItemInfo) fy.getTag();

            // Ascending order of saved cellX; cell indices are small, so the subtraction can't
            // overflow.
            return info0.cellX - info1.cellX;
        }
    }

    /**
     * Callback for the dropTarget timer started in onDragOver; when it fires, the folder ring
     * appears on the hovered cell.
     */
    class FolderDropHandler implements DragListener {
        CellLayout layout;
        int position;

        public FolderDropHandler(CustomHotseat cellLayout, int position) {
            this.layout = cellLayout;
            this.position = position;
        }


        @Override
        public void onTimeout(DelayedCallbackTimer dropTarget) {

            // The ring is shared through folderPreview: created once, then moved to each new
            // position in row 0.
            if (folderPreview == null) {
                folderPreview = new FolderIcon.FolderRingAnimator(launcher, null);
            }
            folderPreview.cellX = this.position;
            folderPreview.cellY = 0;
            folderPreview.setParent(this.layout);
            folderPreview.animateShow();


            layout.setFolderRingAnimator(folderPreview);
            layout.animateCellHighlight();

            // The mode switch keeps this ring visible, because setDragMode doesn't hide it for
            // DRAG_CREATE_FOLDER.
            setDragMode(DRAG_CREATE_FOLDER);
        }
    }
}

package com.zenlanor.cma.clauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zenlanor.cma.AnimatorCompat;
import com.zenlanor.cma.AnimatorWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A grid of countX by countY cells (one desktop page, the hotseat, a folder's content). Its single
 * child, childrenLayout, holds the item views; each item's CellLayout.LayoutParams names its cell and
 * span, and setup() turns them into pixels. occupied marks the cells that items cover.
 */
public class CellLayout extends ViewGroup {
    protected int cellWidth;
    protected int cellHeight;
    /** Size of one item view; the hotseat spreads items by it. */
    protected int itemWidth;
    protected int itemHeight;
    /** Gap between two columns / two rows. */
    protected int cellPaddingX;
    protected int cellPaddingY;
    protected int maxPaddingY;
    protected int countX;
    protected int countY;
    protected boolean[][] occupied;
    protected CellLayoutChildHolder childrenLayout;
    /** Fade animators of the drop outline; animate() ends the current one. */
    protected AnimatorCompat[] pendingAnimators = new AnimatorCompat[4];
    protected int animatorIndex;
    protected Map<LayoutParams, AnimatorWrapper> runningAnimations = new HashMap<LayoutParams, AnimatorWrapper>();
    protected Drawable backgroundDrawable;
    protected Bitmap cachedBitmap;
    protected Paint paint = new Paint();
    protected boolean addCellClicked;
    /** Index at which a view that returns to this layout is put back. */
    public int defaultCellIndex = -1;
    /** Vertical scroll of the view that shows this layout, for hit tests. */
    public int scrollOffsetY;
    private View pressedOrFocusedIcon;
    private Folder folder;
    private final ArrayList<FolderIcon.FolderRingAnimator> folderRings = new ArrayList<FolderIcon.FolderRingAnimator>();
    private final CellInfo cellInfo = new CellInfo();
    private boolean setup;

    public CellLayout(Context context) {
        this(context, null);
    }

    public CellLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        Resources res = context.getResources();
        cellWidth = res.getDimensionPixelSize(R.dimen.workspace_cell_width);
        cellHeight = res.getDimensionPixelSize(R.dimen.workspace_cell_height);
        itemWidth = cellWidth;
        itemHeight = cellHeight;
        maxPaddingY = res.getDimensionPixelSize(R.dimen.workspace_max_gap);
        countX = LauncherModel.getColumnCount();
        countY = LauncherModel.getRowCount();
        occupied = new boolean[countX][countY];
        for (int i = 0; i < pendingAnimators.length; i++) {
            pendingAnimators[i] = AnimatorCompat.ofFloat(0f, 1f).setDuration(900);
        }
        childrenLayout = createCellContainer(context);
        childrenLayout.setCellPosition(cellWidth, cellHeight, cellPaddingX, cellPaddingY);
        addView(childrenLayout);
        setupAddClick();
    }

    /** The view group that holds this layout's items. */
    protected CellLayoutChildHolder createCellContainer(Context context) {
        return new CellLayoutChildHolder(context);
    }

    /** Appends a new page to the workspace (the "+" of the add-page mode). */
    protected void addNewCell(Workspace workspace) {
        workspace.ensurePages(workspace.getChildCount() + 1);
        workspace.snapToPage(workspace.getChildCount() - 1);
    }

    /** Only a page that adds pages reacts to clicks on itself (AddCellLayout). */
    public void setupAddClick() {
    }

    public boolean isSetup() {
        return setup;
    }

    public CellLayoutChildHolder getChildrenLayout() {
        return childrenLayout;
    }

    public int getCountX() {
        return countX;
    }

    public int getCountY() {
        return countY;
    }

    public int getCellWidth() {
        return cellWidth;
    }

    public int getCellHeight() {
        return cellHeight;
    }

    public int getWidthGap() {
        return cellPaddingX;
    }

    public int getHeightGap() {
        return cellPaddingY;
    }

    public void setCellCount(int x, int y) {
        countX = x;
        countY = y;
        occupied = new boolean[Math.max(x, 0)][Math.max(y, 0)];
        requestLayout();
    }

    /** Resizes the grid, keeping the items; the folder and picker grids grow with their content. */
    public void setGridSize(int x, int y) {
        boolean[][] old = occupied;
        setCellCount(x, y);
        for (int i = 0; i < Math.min(old.length, x); i++) {
            for (int j = 0; j < Math.min(old[i].length, y); j++) {
                occupied[i][j] = old[i][j];
            }
        }
    }

    /**
     * Adds child to the items at index, with id childId, where lp says. With markCells the cells
     * it covers become occupied. False when the cell lies outside the grid.
     */
    public boolean addToCell(View child, int index, int childId, LayoutParams lp, boolean markCells) {
        if (lp.cellX < 0 || lp.cellX > countX - 1 || lp.cellY < 0 || lp.cellY > countY - 1) {
            return false;
        }
        if (lp.cellHSpan < 0) {
            lp.cellHSpan = countX;
        }
        if (lp.cellVSpan < 0) {
            lp.cellVSpan = countY;
        }
        child.setId(childId);
        childrenLayout.addView(child, index, lp);
        if (markCells) {
            setOccupied(child, occupied);
        }
        onChildAdded(child);
        return true;
    }

    /** Hook for layouts that react to a new item. */
    public void onChildAdded(View child) {
    }

    /** Puts a view that left this layout during a drag back at index. */
    public void restoreChild(View child, int index) {
        if (child.getParent() == null) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            childrenLayout.addView(child, index < 0 ? -1 : Math.min(index, childrenLayout.getChildCount()), lp);
            setOccupied(child, occupied);
        }
        child.setVisibility(VISIBLE);
    }

    @Override
    public void removeAllViews() {
        clearOccupiedCells();
        childrenLayout.removeAllViews();
    }

    @Override
    public void removeAllViewsInLayout() {
        clearOccupiedCells();
        childrenLayout.removeAllViewsInLayout();
    }

    @Override
    public void removeView(View view) {
        clearOccupied(view, occupied);
        childrenLayout.removeView(view);
    }

    @Override
    public void removeViewInLayout(View view) {
        clearOccupied(view, occupied);
        childrenLayout.removeViewInLayout(view);
    }

    private void clearOccupiedCells() {
        for (int x = 0; x < occupied.length; x++) {
            for (int y = 0; y < occupied[x].length; y++) {
                occupied[x][y] = false;
            }
        }
    }

    public void setOccupied(View view, boolean[][] grid) {
        markCells(view, grid, true);
    }

    public void clearOccupied(View view, boolean[][] grid) {
        markCells(view, grid, false);
    }

    /** Marks view's cells taken in this layout's own grid (a view that comes back after a drag). */
    public void setOccupied(View view) {
        markCells(view, occupied, true);
    }

    /** Frees view's cells in this layout's own grid; the view stays a child (it is being dragged). */
    public void clearOccupied(View view) {
        markCells(view, occupied, false);
    }

    private void markCells(View view, boolean[][] grid, boolean value) {
        if (view == null || view.getParent() != childrenLayout || !(view.getLayoutParams() instanceof LayoutParams)) {
            return;
        }
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        for (int x = lp.cellX; x < lp.cellX + lp.cellHSpan && x < grid.length; x++) {
            for (int y = lp.cellY; y < lp.cellY + lp.cellVSpan && x >= 0 && y < grid[x].length; y++) {
                if (y >= 0) {
                    grid[x][y] = value;
                }
            }
        }
    }

    /** The cells a view covers: {cellX, cellY, spanX, spanY}. */
    public void getCellBuffer(View view, int[] result) {
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        result[0] = lp.cellX;
        result[1] = lp.cellY;
        result[2] = lp.cellHSpan;
        result[3] = lp.cellVSpan;
    }

    public View getChildAtCell(int x, int y) {
        for (int i = 0; i < childrenLayout.getChildCount(); i++) {
            View child = childrenLayout.getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (lp.cellX <= x && x < lp.cellX + lp.cellHSpan && lp.cellY <= y && y < lp.cellY + lp.cellVSpan) {
                return child;
            }
        }
        return null;
    }

    /** Finds the first free area of spanX by spanY, row by row; false when the grid is full. */
    public boolean findVacantCell(int[] vacant, int spanX, int spanY) {
        for (int y = 0; y + spanY <= countY; y++) {
            for (int x = 0; x + spanX <= countX; x++) {
                if (isFree(x, y, spanX, spanY)) {
                    vacant[0] = x;
                    vacant[1] = y;
                    return true;
                }
            }
        }
        return false;
    }

    /** Finds a free area and marks it occupied. */
    public boolean claimNextVacantCell(int[] vacant, int spanX, int spanY) {
        if (!findVacantCell(vacant, spanX, spanY)) {
            return false;
        }
        for (int x = vacant[0]; x < vacant[0] + spanX; x++) {
            for (int y = vacant[1]; y < vacant[1] + spanY; y++) {
                occupied[x][y] = true;
            }
        }
        return true;
    }

    private boolean isFree(int x, int y, int spanX, int spanY) {
        for (int i = x; i < x + spanX; i++) {
            for (int j = y; j < y + spanY; j++) {
                if (occupied[i][j]) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The cell whose area of spanX by spanY lies nearest the pixel (x, y), free or not. */
    public int[] findNearestArea(int pixelX, int pixelY, int spanX, int spanY, int[] result) {
        if (result == null) {
            result = new int[2];
        }
        double best = Double.MAX_VALUE;
        int[] coord = new int[2];
        for (int y = 0; y + spanY <= countY; y++) {
            for (int x = 0; x + spanX <= countX; x++) {
                getCellCoordinates(x, y, coord);
                double dx = coord[0] + (spanX * cellWidth) / 2.0 - pixelX;
                double dy = coord[1] + (spanY * cellHeight) / 2.0 - pixelY;
                double d = dx * dx + dy * dy;
                if (d < best) {
                    best = d;
                    result[0] = x;
                    result[1] = y;
                }
            }
        }
        return result;
    }

    /** Top-left pixel of cell (x, y) inside this layout. */
    void getCellCoordinates(int x, int y, int[] result) {
        result[0] = getPaddingLeft() + x * (cellWidth + cellPaddingX);
        result[1] = getPaddingTop() + y * (cellHeight + cellPaddingY);
    }

    /** Moves child to cell (x, y) with a slide; false when the cell is taken or outside. */
    public boolean animateChildToPosition(final View child, int x, int y, int duration, int delay,
            boolean permanent, boolean adjustOccupied) {
        if (child == null || x < 0 || y < 0 || x >= countX || y >= countY) {
            return false;
        }
        if (occupied[x][y] && getChildAtCell(x, y) != child) {
            return false;
        }
        final LayoutParams lp = (LayoutParams) child.getLayoutParams();
        if (adjustOccupied) {
            clearOccupied(child, occupied);
            occupied[x][y] = true;
        }
        final int oldX = lp.x;
        final int oldY = lp.y;
        final int oldCellX = lp.cellX;
        final int oldCellY = lp.cellY;
        lp.cellX = x;
        lp.cellY = y;
        if (permanent) {
            if (child.getTag() instanceof ItemInfo) {
                ((ItemInfo) child.getTag()).cellX = x;
                ((ItemInfo) child.getTag()).cellY = y;
            }
        }
        childrenLayout.setupLp(lp);
        if (!permanent) {
            lp.cellX = oldCellX;
            lp.cellY = oldCellY;
        }
        final int newX = lp.x;
        final int newY = lp.y;
        lp.x = oldX;
        lp.y = oldY;
        lp.needsLayout = false;
        ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
        va.setDuration(duration);
        va.setStartDelay(delay);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float r = (Float) animation.getAnimatedValue();
                lp.x = (int) (oldX + r * (newX - oldX));
                lp.y = (int) (oldY + r * (newY - oldY));
                child.requestLayout();
            }
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                lp.needsLayout = true;
                lp.x = newX;
                lp.y = newY;
                child.requestLayout();
            }
        });
        va.start();
        return true;
    }

    public int getDesiredWidth() {
        return getPaddingLeft() + getPaddingRight() + countX * cellWidth + Math.max(countX - 1, 0) * cellPaddingX;
    }

    public int getDesiredHeight() {
        return getHeightForRows(countY);
    }

    /** Height that rows rows take, paddings included. */
    public int getHeightForRows(int rows) {
        return getPaddingTop() + getPaddingBottom() + rows * cellHeight + Math.max(rows - 1, 0) * cellPaddingY;
    }

    /** Distance from the top of this layout to the top of row row. */
    public int getRowOffset(int row) {
        return getPaddingTop() + row * (cellHeight + cellPaddingY);
    }

    /** Spans an AppWidget of minWidth by minHeight pixels needs on a desktop page. */
    public static int[] sizeToSpans(Resources res, int minWidth, int minHeight, int[] result) {
        if (result == null) {
            result = new int[2];
        }
        int cell = res.getDimensionPixelSize(R.dimen.workspace_cell_width);
        int cellH = res.getDimensionPixelSize(R.dimen.workspace_cell_height);
        result[0] = Math.max(1, (minWidth + cell - 1) / cell);
        result[1] = Math.max(1, (minHeight + cellH - 1) / cellH);
        return result;
    }

    public CellInfo getCellInfo() {
        return cellInfo;
    }

    public Folder getFolder() {
        return folder;
    }

    public void setFolder(Folder folder) {
        this.folder = folder;
    }

    public void setPressedOrFocusedIcon(View icon) {
        pressedOrFocusedIcon = icon;
        invalidate();
    }

    public void addFolderRingAnimator(FolderIcon.FolderRingAnimator ring) {
        folderRings.add(ring);
        invalidate();
    }

    public void setFolderRingAnimator(FolderIcon.FolderRingAnimator ring) {
        folderRings.remove(ring);
        invalidate();
    }

    /** Ends the current drop-outline fade and moves to the next. */
    public void animateCellHighlight() {
        pendingAnimators[animatorIndex].animate();
        animatorIndex = (animatorIndex + 1) % pendingAnimators.length;
    }

    /** After a drop the outline goes away. */
    public void onDropFinished() {
        animateCellHighlight();
    }

    public void setChildrenAlpha(float alpha) {
        for (int i = 0; i < childrenLayout.getChildCount(); i++) {
            childrenLayout.getChildAt(i).setAlpha(alpha);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = getDesiredWidth();
        }
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = getDesiredHeight();
        }
        int freeX = width - getPaddingLeft() - getPaddingRight() - countX * cellWidth;
        int freeY = height - getPaddingTop() - getPaddingBottom() - countY * cellHeight;
        cellPaddingX = countX > 1 ? Math.max(freeX / (countX - 1), 0) : 0;
        cellPaddingY = countY > 1 ? Math.min(Math.max(freeY / (countY - 1), 0), maxPaddingY) : 0;
        childrenLayout.setCellPosition(cellWidth, cellHeight, cellPaddingX, cellPaddingY);
        int childW = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int childH = MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childW, childH);
        }
        setup = true;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(getPaddingLeft(), getPaddingTop(), r - l - getPaddingRight(), b - t - getPaddingBottom());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (backgroundDrawable != null && Launcher.addCellMode) {
            backgroundDrawable.setBounds(0, 0, getWidth(), getHeight());
            backgroundDrawable.draw(canvas);
        }
        if (pressedOrFocusedIcon instanceof BubbleTextView) {
            Bitmap b = ((BubbleTextView) pressedOrFocusedIcon).getPressedOrFocusedBackground();
            if (b != null) {
                int padding = ((BubbleTextView) pressedOrFocusedIcon).getPressedOrFocusedBackgroundPadding();
                canvas.drawBitmap(b, pressedOrFocusedIcon.getLeft() + getPaddingLeft() - padding,
                        pressedOrFocusedIcon.getTop() + getPaddingTop() - padding, paint);
            }
        }
        super.onDraw(canvas);
    }

    /** Rect of the whole grid, for hit tests by drop targets. */
    public void getGridRect(Rect outRect) {
        outRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
    }

    /**
     * Where an item sits: cellX, cellY and spans in cells; x, y, width and height are the pixels
     * that setup() computes from them.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int cellX;
        public int cellY;
        public int cellHSpan;
        public int cellVSpan;
        /** The cell the item is laid out at while the hotseat shifts items. */
        public int layoutCellX;
        public int layoutCellY;
        public int landscapeCellY;
        public int dragCellX;
        public boolean isLandscape;
        /** While false, setup() keeps x and y (an animation moves them). */
        public boolean needsLayout = true;
        public boolean pendingLayout;
        public int x;
        public int y;

        public LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.layoutCellX = cellX;
            this.layoutCellY = cellY;
            this.cellHSpan = cellHSpan;
            this.cellVSpan = cellVSpan;
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            cellHSpan = 1;
            cellVSpan = 1;
        }

        /** Computes x, y, width and height from the cell and span. */
        public void setup(int cellWidth, int cellHeight, int widthGap, int heightGap) {
            if (!needsLayout) {
                return;
            }
            width = cellHSpan * cellWidth + (cellHSpan - 1) * widthGap - leftMargin - rightMargin;
            height = cellVSpan * cellHeight + (cellVSpan - 1) * heightGap - topMargin - bottomMargin;
            x = cellX * (cellWidth + widthGap) + leftMargin;
            y = cellY * (cellHeight + heightGap) + topMargin;
        }

        @Override
        public String toString() {
            return "(" + cellX + ", " + cellY + ")";
        }
    }

    /** The view that was long-pressed and its place. */
    public static final class CellInfo {
        public View view;
        public int cellX = -1;
        public int cellY = -1;
        public int spanX;
        public int spanY;
        public int screen;
        public long container;
    }
}

package com.zenlanor.cma.clauncher.screenmanager;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import com.zenlanor.cma.SystemUtils;
import com.zenlanor.cma.clauncher.CellLayout;
import com.zenlanor.cma.clauncher.LauncherModel;
import com.zenlanor.cma.clauncher.R;

public class ScreenManagerCellLayout extends CellLayout {
	private int topOffset = 0;
	private int customTop = 0;
	private int customLeft = 0;
	private int rightOffset = 0;
	private int columns = LauncherModel.getColumnCount();
	private int rows = LauncherModel.getRowCount();
	/**
	 * Fixed gaps between columns and rows; -1 makes onMeasure spread the free space, as the core
	 * CellLayout always does (it keeps no fixed gaps).
	 */
	private int originalWidthGap = -1;
	private int originalHeightGap = -1;
	/** Top padding and size of the thumbnail in a cell, where computeChildPosition aims. */
	private int iconTopPadding;
	private int iconSize;

	public ScreenManagerCellLayout(Context context) {
		this(context, null);
	}

	public ScreenManagerCellLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScreenManagerCellLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		Resources res = getResources();
		topOffset = res.getDimensionPixelSize(R.dimen.topbar_height);
		customTop = res.getDimensionPixelSize(R.dimen.thumb_cellhorizontalgap);
		customLeft = res.getDimensionPixelSize(R.dimen.thumb_cellverticalgap);
		rightOffset = res.getDimensionPixelSize(R.dimen.thumb_scrollbar_width);
		// The thumbnails keep the grid's offset as the gap between them (computeCellOrigin needs one).
		cellPaddingX = customLeft;
		cellPaddingY = customTop;
		// Three columns share the width left after offsets, padding and two gaps. For example,
		// (1080 - 20 - 40 - 0 - 0 - 2*10) / 3 = 333, truncated by integer division.
		itemWidth = cellWidth = (SystemUtils.getScreenWidth(context) - customLeft
				- rightOffset - getPaddingLeft() - getPaddingRight() - 2 * cellPaddingX)
				/ 3;
		cellHeight = itemHeight = (SystemUtils.getScreenHeight(context) - topOffset - customTop
				- getPaddingTop() - getPaddingBottom() - 2 * cellPaddingY) / 3;
		childrenLayout.setCellPosition(cellWidth, cellHeight, cellPaddingX, cellPaddingY);
		// A cell shows its screen's thumbnail inside the 10 dp that ScreenManagerWorkspaceItem keeps
		// around it.
		iconTopPadding = (int) (10 * res.getDisplayMetrics().density);
		iconSize = cellHeight - 2 * iconTopPadding;

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

		int widthSize = widthSpecSize;
		int heightSize = heightSpecSize;
		int xSpaceMax = 0;
		int ySpaceMax = 0;
		// Gaps are computed here only when an original gap is negative. The space left over after
		// the cells is spread across columns - 1 gaps, capped at maxGap and floored at 0. For
		// example, (1000 - 3*300) / 2 = 50.
		if (originalWidthGap < 0 || originalHeightGap < 0) {
			// The cells start after the custom offsets, so those are not free space either.
			int cx = widthSize - getPaddingLeft() - getPaddingRight() - customLeft - rightOffset;
			int cy = heightSize - getPaddingTop() - getPaddingBottom() - topOffset - customTop;
			xSpaceMax = cx - columns * itemWidth;
			ySpaceMax = cy - rows * itemHeight;
			// A single column or row has no gaps, which also avoids dividing by zero.
			if (columns - 1 > 0) {
				xSpaceMax = xSpaceMax / (columns - 1);
			} else {
				xSpaceMax = 0;
			}

			if (rows - 1 > 0)
				ySpaceMax = ySpaceMax / (rows - 1);
			else {
				ySpaceMax = 0;
			}

			cellPaddingX = Math.min(maxPaddingY, xSpaceMax);
			cellPaddingY = Math.min(maxPaddingY, ySpaceMax);
			if (cellPaddingX < 0) {
				cellPaddingX = 0;
			}
			if (cellPaddingY < 0) {
				cellPaddingY = 0;
			}
			childrenLayout.setCellPosition(cellWidth, cellHeight, cellPaddingX, cellPaddingY);
		} else {
			cellPaddingX = originalWidthGap;
			cellPaddingY = originalHeightGap;
		}
		// Only the width mode decides whether both dimensions wrap the grid
		if (widthSpecMode == MeasureSpec.AT_MOST) {
			// The wrapped size adds the custom offsets on top of the grid and padding.
			widthSize = (cellWidth * columns + (columns - 1) * cellPaddingX) + getPaddingLeft()
					+ getPaddingRight() + customLeft + rightOffset;
			heightSize = (cellHeight * rows + (rows - 1) * cellPaddingY) + getPaddingTop()
					+ getPaddingBottom() + topOffset + customTop;
			setMeasuredDimension(widthSize, heightSize);
		}
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// Each child is given exactly the content area inside the padding.
			child.measure(MeasureSpec.makeMeasureSpec(widthSize
					- getPaddingLeft() - getPaddingRight(),
					MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(heightSize
					- getPaddingTop() - getPaddingBottom(),
					MeasureSpec.EXACTLY));
		}

		setMeasuredDimension(widthSize, heightSize);
	}

	public int getCustomTop() {
		return customTop;
	}

	public int getCustomLeft() {
		return customLeft;
	}

	public static class ScreenManagerLayoutParams extends CellLayout.LayoutParams {
		private int offsetX;
		private int offsetY;

		public void setOffset(int x, int y) {
			offsetX = x;
			offsetY = y;
		}

		public ScreenManagerLayoutParams(int cellX, int cellY, int cellHSpan,
				int cellVSpan) {
			super(cellX, cellY, cellHSpan, cellVSpan);
		}

		@Override
		public void setup(int cellWidth, int cellHeight, int xSpacing,
				int ySpacing) {
			// Only params that follow the grid are positioned. The offset set in addToCell shifts
			// children past customLeft and customTop. For example, (300 + 10) * 2 + 0 + 20 = 640.
			if (needsLayout) {
				int hSpan = cellHSpan;
				int vSpan = cellVSpan;
				width = hSpan * cellWidth + (hSpan - 1) * xSpacing
						- leftMargin - rightMargin;
				height = vSpan * cellHeight + (vSpan - 1) * ySpacing
						- topMargin - bottomMargin;
				x = (cellWidth + xSpacing) * cellX + leftMargin
						+ offsetX;
				y = (cellHeight + ySpacing) * cellY + topMargin
						+ offsetY;
			}
		}

	}

	@Override
	public View getChildAtCell(int x, int y) {
		// Returns the first visible child whose origin cell matches. A spanning child matches only
		// at its origin, and hidden children are ignored.
		for (int i = 0; i < childrenLayout.getChildCount(); i++) {
			View child = childrenLayout.getChildAt(i);

			if (child.getVisibility() == VISIBLE) {
				CellLayout.LayoutParams lp;
				lp = (CellLayout.LayoutParams) child.getLayoutParams();
				if ((lp.cellX == x) && (lp.cellY == y))
					return child;
			}
		}
		return null;
	}

	public int getCellHeight() {
		return cellHeight;
	}

	public int getCellWidth() {
		return cellWidth;
	}

	/** Centre of the child area at a cell in this layout's pixels; a single cell aims at its thumbnail. */
	public void computeChildPosition(int cellX, int cellY, int cellHSpan,
			int cellVSpan, int[] childPos) {
		int hStartPadding = getPaddingLeft() + customLeft;

		int vStartPadding = getPaddingTop() + customTop;

		int hPosition = hStartPadding + cellX * (cellWidth + cellPaddingX);
		int width = cellHSpan * cellWidth + ((cellHSpan - 1) * cellPaddingX);
		childPos[0] = hPosition + width / 2;
		int vPosition = vStartPadding + cellY * (cellHeight + cellPaddingY);
		int height;
		// A single cell points at the icon centre rather than the cell centre.
		if (cellHSpan == 1 && cellVSpan == 1) {
			height = iconTopPadding + iconSize / 2;
		} else {
			height = cellVSpan * cellHeight + ((cellVSpan - 1) * cellPaddingY);
			height = height / 2;
		}
		childPos[1] = vPosition + height - scrollOffsetY;
	}

	public void computeCellOrigin(int x, int y, int[] point) {
		// Leaves point untouched when the gap or cell width is zero, or when no visible child is
		// at the cell.
		if (cellPaddingX == 0 || cellWidth == 0) {
			return;
		}
		View v = getChildAtCell(x, y);
		if (v == null) {
			return;
		}
		// The child's params must be ScreenManagerLayoutParams, or this cast throws.
		point[0] = ((cellWidth + cellPaddingX) * x + ((ScreenManagerLayoutParams) v
				.getLayoutParams()).leftMargin) + customLeft;
		point[1] = ((cellHeight + cellPaddingY) * y + ((ScreenManagerLayoutParams) v
				.getLayoutParams()).topMargin) + customTop;
	}

	/**
	 * How far x lies from the middle of the view at cell: negative before it, positive after it,
	 * 0 when computeCellOrigin finds no view there.
	 */
	public float computeDragOffset(float x, int[] cell) {
		int[] origin = new int[] { Integer.MIN_VALUE, Integer.MIN_VALUE };
		computeCellOrigin(cell[0], cell[1], origin);
		if (origin[0] == Integer.MIN_VALUE) {
			return 0;
		}
		return x - (origin[0] + cellWidth / 2f);
	}

	@Override
	public boolean addToCell(View child, int index,
			int childPosition, CellLayout.LayoutParams params, boolean markCells) {
		((ScreenManagerLayoutParams) params).setOffset(customLeft, customTop);
		return super.addToCell(child, index,
				childPosition, params, markCells);
	}

	@Override
	public void setGridSize(int c, int r) {
		// Keeps the local counts in step, because onMeasure reads them.
		columns = c;
		rows = r;
		super.setGridSize(c, r);
	}

}

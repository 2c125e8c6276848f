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
		// Three columns share the width left after offsets, padding and two gaps. For example,
		// (1080 - 20 - 40 - 0 - 0 - 2*10) / 3 = 333, truncated by integer division.
		originalCellWidth = cellWidth = (SystemUtils.getScreenWidth(context) - customLeft
				- rightOffset - getPaddingLeft() - getPaddingRight() - 2 * widthGap)
				/ 3;
		cellHeight = originalCellHeight = (SystemUtils.getScreenHeight(context) - topOffset - customTop
				- getPaddingTop() - getPaddingBottom() - 2 * heightGap) / 3;
		childrenLayout.setCellDimensions(cellWidth, cellHeight, widthGap, heightGap);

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
			int cx = widthSize - getPaddingLeft() - getPaddingRight();
			int cy = heightSize - getPaddingTop() - getPaddingBottom();
			xSpaceMax = cx - columns * originalCellWidth;
			ySpaceMax = cy - rows * originalCellHeight;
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

			widthGap = Math.min(maxGap, xSpaceMax);
			heightGap = Math.min(maxGap, ySpaceMax);
			if (widthGap < 0) {
				widthGap = 0;
			}
			if (heightGap < 0) {
				heightGap = 0;
			}
			childrenLayout.setCellDimensions(cellWidth, cellHeight, widthGap, heightGap);
		} else {
			widthGap = originalWidthGap;
			heightGap = originalHeightGap;
		}
		// Only the width mode decides whether both dimensions wrap the grid
		if (widthSpecMode == MeasureSpec.AT_MOST) {
			// The wrapped size adds the custom offsets on top of the grid and padding.
			widthSize = (cellWidth * columns + (columns - 1) * widthGap) + getPaddingLeft()
					+ getPaddingRight() + customLeft + rightOffset;
			heightSize = (cellHeight * rows + (rows - 1) * heightGap) + getPaddingTop()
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
		public void resolveBounds(int cellWidth, int cellHeight, int xSpacing,
				int ySpacing) {
			// Only grid-locked params are positioned. The offset set in addViewInternal shifts
			// children past customLeft and customTop. For example, (300 + 10) * 2 + 0 + 20 = 640.
			if (isLockedToGrid) {
				int hSpan = cellHSpan;
				int vSpan = cellVSpan;
				// Temporary coordinates take precedence while useTmpCoords is set.
				int targetCellX = useTmpCoords ? tmpCellX : cellX;
				int targetCellY = useTmpCoords ? tmpCellY : cellY;
				width = hSpan * cellWidth + (hSpan - 1) * xSpacing
						- leftMargin - rightMargin;
				height = vSpan * cellHeight + (vSpan - 1) * ySpacing
						- topMargin - bottomMargin;
				setX((cellWidth + xSpacing) * targetCellX + leftMargin
						+ offsetX);
				setY((cellHeight + ySpacing) * targetCellY + topMargin
						+ offsetY);
			}
		}

	}

	@Override
	public View findViewAtCell(int x, int y) {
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

	@Override
	public void computeChildPosition(int cellX, int cellY, int cellHSpan,
			int cellVSpan, int[] childPos) {
		int hStartPadding = getPaddingLeft() + customLeft;

		int vStartPadding = getPaddingTop() + customTop;

		int hPosition = hStartPadding + cellX * (cellWidth + widthGap);
		int width = cellHSpan * cellWidth + ((cellHSpan - 1) * widthGap);
		childPos[0] = hPosition + width / 2;
		int vPosition = vStartPadding + cellY * (cellHeight + heightGap);
		int height;
		// A single cell points at the icon centre rather than the cell centre.
		if (cellHSpan == 1 && cellVSpan == 1) {
			height = iconTopPadding + iconSize / 2;
		} else {
			height = cellVSpan * cellHeight + ((cellVSpan - 1) * heightGap);
			height = height / 2;
		}
		childPos[1] = vPosition + height - childOffsetY;
	}

	public void computeCellOrigin(int x, int y, int[] point) {
		// Leaves point untouched when the gap or cell width is zero, or when no visible child is
		// at the cell.
		if (widthGap == 0 || cellWidth == 0) {
			return;
		}
		View v = findViewAtCell(x, y);
		if (v == null) {
			return;
		}
		// The child's params must be ScreenManagerLayoutParams, or this cast throws.
		point[0] = ((cellWidth + widthGap) * x + ((ScreenManagerLayoutParams) v
				.getLayoutParams()).leftMargin) + customLeft;
		point[1] = ((cellHeight + heightGap) * y + ((ScreenManagerLayoutParams) v
				.getLayoutParams()).topMargin) + customTop;
	}

	@Override
	public boolean addViewInternal(View child, int index,
			int childPosition, CellLayout.LayoutParams params, boolean markCells) {
		((ScreenManagerLayoutParams) params).setOffset(customLeft, customTop);
		return super.addViewInternal(child, index,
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

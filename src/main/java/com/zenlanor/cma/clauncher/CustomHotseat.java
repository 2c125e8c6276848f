/*
 * Lays out a single-row dock of icons and spreads them evenly across the available width,
 * recomputing the horizontal gap from the number of items. The first measure records
 * availableWidth and derives cellPaddingX and leftOffset. After that, relayout, addChildIfRoom and
 * recalculateLayout redo the split and push it to childrenLayout through setCellPosition. The same
 * gap and offset drive getCellCoordinates, pixelToCell, pointToCellIndex, the distance helpers and
 * HotseatLayoutParams.setup, so all of them agree on where each cell sits. Labels of added icons
 * are saved in savedTexts and cleared, and animateToCell slides a child's x to a new cell.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlanor.cma.AnimValuesHolder;
import com.zenlanor.cma.AnimatorBuilder;
import com.zenlanor.cma.AnimatorCompat;
import com.zenlanor.cma.AnimatorWrapper;
import com.zenlanor.cma.EmptyAnimatorWrapperListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import common.util.text.builder.LogMessageBuilder;

public class CustomHotseat extends HotseatCellLayout {

	/**
	 * Inner width, meaning the measured width minus horizontal padding, captured by the first
	 * measure. It stays 0 until then, and that is what isSetup reports.
	 */
	private int availableWidth = 0;
	private int visibleCount = 0;
	/**
	 * -1 means no pending move; relayout, recalculateLayout and cancelPendingAnimation reset it to
	 * -1.
	 */
	private int pendingIndex = -1;
	/**
	 * Half of the remainder left after dividing the free width into 2 * visibleCount gaps. It is
	 * added before the first cell so the leftover pixels are split between both ends.
	 */
	private int leftOffset = 0;
	private int cellCountX;
    private int cellCountY;

	public CustomHotseat(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomHotseat(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomHotseat(Context context) {
		this(context, null);
	}

	public int getTotalCount() {
		return visibleCount;
	}

	/** Set up once the first measure has spread the items. */
	@Override
	public boolean isSetup() {
		return availableWidth > 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize =  MeasureSpec.getSize(widthMeasureSpec);
		int heightSpecSize =  MeasureSpec.getSize(heightMeasureSpec);
		
		// Number of vertical gaps between cellCountY rows, used as the divisor for cellPaddingY.
		int countY = cellCountY - 1;
		int countX = cellCountX;
		
		// The spread is only computed here until a positive width and a nonzero gap exist; after
		// that, the count-driven methods below own it.
		if (availableWidth <= 0 || cellPaddingX == 0) { 
		    visibleCount = childrenLayout.getChildCount();
            int widthSize = widthSpecSize - getPaddingLeft() - getPaddingRight();
            int heightSize = heightSpecSize - getPaddingTop() - getPaddingBottom();
            int space = widthSize - itemWidth * visibleCount;
            int vspace = heightSize - cellCountY * itemHeight;
            availableWidth = widthSize; 
            if (visibleCount <= 0) {
				cellPaddingX = 0;
				leftOffset = 0;
			} else {
	            // Each item gets cellPaddingX on both sides. Example: inner width 470, itemWidth
	            // 80 and 4 items give space 150, cellPaddingX 150 / 8 = 18 and leftOffset (150 %
	            // 8) / 2 = 3, so the items fill 3 + 4 * (80 + 36) = 467 pixels.
	            cellPaddingX = space / (visibleCount * 2);
	            leftOffset = space % (visibleCount * 2) / 2;	
			}
            
            // Items wider than the space yield a negative gap, which is clamped to one pixel with
            // the offset dropped.
            if (cellPaddingX < 0) {
            	cellPaddingX = 1;
            	leftOffset = 0;
            }
            // The vertical gap is the spare height per row gap, capped at maxPaddingY; a one-row
            // grid has no gap to divide and gets 0.
            cellPaddingY = Math.min(maxPaddingY, countY > 0 ? vspace / countY : 0);
            if (cellPaddingY < 0) {
            	cellPaddingY = 0;
            }
            childrenLayout.setCellPosition(cellWidth, cellHeight, cellPaddingX, cellPaddingY);
            childrenLayout.requestLayout();	
		}
		
		// With AT_MOST the size wraps the grid: countX cells and countX - 1 gaps across, and
		// cellCountY rows with their gaps down.
		if (widthSpecMode == MeasureSpec.AT_MOST) {
            widthSpecSize = getPaddingLeft() + getPaddingRight() + countX * cellWidth + (countX - 1) * cellPaddingX;
            heightSpecSize = getPaddingTop() + getPaddingBottom() + cellCountY * cellHeight + (cellCountY - 1) * cellPaddingY;
            setMeasuredDimension(widthSpecSize, heightSpecSize);
        }
		
		int childCount = getChildCount();
        // Each direct child is forced to exactly the inner area of the final size.
        for (int j = 0; j < childCount; j++) {
            View view = getChildAt(j);
            view.measure(MeasureSpec.makeMeasureSpec(widthSpecSize - getPaddingLeft() - getPaddingRight(),MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(heightSpecSize - getPaddingTop() - getPaddingBottom(),MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(widthSpecSize, heightSpecSize);
        
	}

	@Override
	public void removeViewInLayout(View view) {
		int x = -1;
		// Only a visible child holds a cell, so only its removal notifies the parent, which must
		// be a Hotseat for the cast to succeed.
		if (view.getVisibility() == View.VISIBLE) {
			HotseatLayoutParams lParams = (HotseatLayoutParams) view.getLayoutParams();
			x = lParams.cellX;
		}
		clearOccupied(view, occupied);
		childrenLayout.removeViewInLayout(view);
		if (x != -1) {
			((Hotseat) getParent()).onDragOverItem(view);
		}
	}

	public View getChildAtCell(int cellX) {
		int count = childrenLayout.getChildCount();
		// Returns the first visible child whose cellX matches, or null; hidden children that keep
		// an old cellX are skipped.
		for (int i = 0; i < count; i++) {
			View child = childrenLayout.getChildAt(i);
			HotseatLayoutParams lParams = (HotseatLayoutParams) child.getLayoutParams();
			if (lParams.cellX == cellX && child.getVisibility() == View.VISIBLE)
				return child;
		}
		return null;
	}

	/**
	 * Orders params by ascending layoutCellX so addToCell can renumber cellX in on-screen order.
	 */
	private class ChildOrderComparator implements Comparator {
		ChildOrderComparator() {
		}

		public int compare(Object lhs, Object rhs) {
			HotseatLayoutParams lhsParams = (HotseatLayoutParams) lhs;
			HotseatLayoutParams rhsParams = (HotseatLayoutParams) rhs;
			if (lhsParams.layoutCellX < rhsParams.layoutCellX) {
				return -1;
			} else {
				return 1;
			}
		}
    }

	@Override
	public void setCellCount(int countX, int countY) {
		super.setCellCount(countX, countY);
		cellCountX = countX;
        cellCountY = countY;
	}

	public int pixelToCell(int dx, int cellIndex) {
        // dist is the centre of cell cellIndex. The result is cellIndex + 1 only when dx is at least
        // one whole pixel past it, because of the int cast.
        double dist = getPaddingLeft()  + (2*cellIndex+1) * cellPaddingX + cellIndex * cellWidth + cellWidth * 0.5 + leftOffset;
        int pos = (int)((double)dx - dist);
        if (pos > 0) {
            return cellIndex + 1;
        }
        return cellIndex;
    }

	public void relayout() {
        // Plays the pending animator in the current slot, then advances the slot round-robin
        // through pendingAnimators.
        pendingAnimators[animatorIndex].animate();
        animatorIndex = (animatorIndex + 1) % pendingAnimators.length;
        pendingIndex = -1;
        int count = 0;
        int childCount = childrenLayout.getChildCount();
        // Only visible children count; if none remain, the previous gap and offset are kept.
        for (int i = 0; i < childCount; i++) {
            View v = childrenLayout.getChildAt(i);
            if (v.getVisibility() == View.VISIBLE)
                count++;
        }
        visibleCount = count;
        if (visibleCount > 0) {
            cellPaddingX = (availableWidth - visibleCount * itemWidth) / (visibleCount * 2);
            leftOffset = (availableWidth - visibleCount * itemWidth) % (visibleCount * 2) / 2;
            childrenLayout.setCellPosition(cellWidth, cellHeight, cellPaddingX, cellPaddingY);
        }
    }
	
	public void cancelPendingAnimation() {
        // Does nothing unless a pending index is set; otherwise it plays the current slot's
        // animator and advances the slot, as relayout does.
        if (pendingIndex != -1) {
            pendingIndex = -1;
            pendingAnimators[animatorIndex].animate();
            animatorIndex = (animatorIndex + 1) % pendingAnimators.length;
        }
    }

	public boolean addChildIfRoom() {
        // At most five visible items fit. When there is room, the count is raised by one and the
        // gap recomputed so a slot opens for the new view. Example: width 470 and itemWidth 80
        // going from 4 to 5 items gives a gap of 70 / 10 = 7 and an offset of 0.
        int limit = 5;
        int childCount = childrenLayout.getChildCount();
        int count = 0;
        for (int i = 0; i < childCount; i++) {
            View v = childrenLayout.getChildAt(i);
            if (v.getVisibility() == View.VISIBLE)
                count++;
        }
        visibleCount = count;
        if (visibleCount < limit) {
            visibleCount++;
            cellPaddingX = (availableWidth - visibleCount * itemWidth) / (visibleCount * 2);
            leftOffset = (availableWidth - visibleCount * itemWidth) % (visibleCount * 2) / 2;
            childrenLayout.setCellPosition(cellWidth, cellHeight, cellPaddingX, cellPaddingY);
            return true;
        }
        return false;
    }

	public void recalculateLayout() {
        pendingIndex = -1;
        // Counts every child, visible or not, unlike relayout and addChildIfRoom.
        visibleCount = childrenLayout.getChildCount();
        if (visibleCount > 0) {
            cellPaddingX = (availableWidth - visibleCount * itemWidth) / (visibleCount * 2);
            leftOffset = (availableWidth - visibleCount * itemWidth) % (visibleCount * 2) / 2;
            childrenLayout.setCellPosition(cellWidth, cellHeight, cellPaddingX, cellPaddingY);
        }
    }

	@Override
	void getCellCoordinates(int cellX, int cellY, int[] coord) {
		int paddingX = getPaddingLeft() + cellX * cellWidth;
        int paddingY = getPaddingTop();
        // Left edge of cell cellX: the gaps before it (2 * cellX + 1), the preceding cells and
        // leftOffset. It equals x from HotseatLayoutParams.setup plus the left padding.
        coord[0] = paddingX+ (2*cellX+1) * cellPaddingX + leftOffset;
        coord[1] = LogMessageBuilder.computeCoordinate(cellHeight, cellPaddingY, cellY, paddingY);
        
	}

	public boolean addToCell(View view, int index, int childId, com.zenlanor.cma.clauncher.CellLayout.LayoutParams params, boolean markCells) {
		// Labels are hidden while in the dock: folder text is turned off, and a TextView's text is
		// stored in savedTexts and cleared. For a widget host, the first child is either that
		// TextView or is cast to DockbarHost to reach its inner text. This runs before the bounds
		// check, so it applies even when false is returned.
		if (view instanceof FolderIcon) {
			((FolderIcon) view).setTextVisible(false);
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            savedTexts.put(tv, tv.getText());
            tv.setText(null);
        } else if (view instanceof CmaWidgetHostView) {
			View v = ((CmaWidgetHostView) view).getChildAt(0);
			if (v instanceof TextView) {
				TextView tv = (TextView) v;
				savedTexts.put(tv, tv.getText());
				tv.setText(null);
			} else {
				TextView text = ((DockbarHost) v).getInnerTextViewForDockbar();
				if (text != null) {
					savedTexts.put(text, text.getText());
					text.setText(null);
				}
			}
		}
		// Positions outside the grid are rejected, and a negative span expands to the whole grid
		// in that direction.
		if (params.layoutCellX >= 0 && params.layoutCellX <= cellCountX - 1 && params.layoutCellY >= 0
                && params.layoutCellY <= cellCountY - 1) {
            if (params.cellHSpan < 0)
                params.cellHSpan = cellCountX;
            if (params.cellVSpan < 0)
                params.cellVSpan = cellCountY;
            view.setId(childId);
            ViewGroup cellLayout = childrenLayout;
            int spanX = params.cellHSpan;
            int spanY = params.cellVSpan;
            int cellX = params.layoutCellX;
            int cellY = params.layoutCellY;
            int childCount = cellLayout.getChildCount();
            ArrayList<HotseatLayoutParams> paramsList = new ArrayList<HotseatLayoutParams>();
            for (int i = 0; i < childCount; i++)
                paramsList.add((HotseatLayoutParams) cellLayout.getChildAt(i).getLayoutParams());

            HotseatLayoutParams newParams = new HotseatLayoutParams(cellX, cellY, spanX, spanY);
            paramsList.add(newParams);
            // After sorting by layoutCellX with the new params included, each cellX is rewritten
            // to its rank, so cellX stays a dense 0..childCount index. Example: existing
            // layoutCellX 0 and 2 plus a new 1 give cellX 0, 1, 2 in that order.
            Collections.sort(paramsList, new ChildOrderComparator());
            for (int i = 0; i < childCount + 1; i++)
                paramsList.get(i).cellX = i;

            cellLayout.addView(view, index, newParams);
            if (markCells)
                setOccupied(view, occupied);
            return true;
        } else {
            return false;
        }
    }

	public int pointToCellIndex(float event_x) {
		// Each slot spans one cell plus its two gaps, starting at the left padding plus
		// leftOffset. Points left of the first slot map to 0 and points past the last map to
		// visibleCount - 1, which is -1 when nothing is visible. A point on a shared edge goes to
		// the lower index.
		int step = 2 * cellPaddingX + cellWidth;
		float orig_x = getPaddingLeft() + leftOffset;		
		if (event_x <= orig_x)
            return 0;
        int i = visibleCount - 1;
        for (int k = 0; k < visibleCount; k++) {
        	int left = getPaddingLeft() + k * step + leftOffset;
        	int right = getPaddingLeft() + (k + 1) * step + leftOffset;
        	if (event_x <= right && event_x >= left) {
        		i = k;
        		break;
        	}
        }
		return i;
	}

	/**
	 * Straight-line distance to the centre of cell cellIndex on the single row; the centre x is
	 * truncated to int first.
	 */
	public float distanceToCell(float event_x, float event_y, int cellIndex) {
		double dx1 = getPaddingLeft() + (2 * cellIndex + 1) * cellPaddingX + cellIndex * cellWidth + cellWidth * 0.5 + leftOffset;
		int dy1 = getPaddingTop() + cellHeight / 2;
		return (float) Math.sqrt(Math.pow(event_x - (int) dx1, 2D) + Math.pow(event_y - dy1, 2D));
	}
	
	public float offsetFromCellCenter(float event_x, int cellIndex) {
		// The result is signed, negative left of the centre; it uses the same centre as
		// pixelToCell but without truncation.
		double center_x = getPaddingLeft() + (2 * cellIndex + 1) * cellPaddingX + cellIndex * cellWidth + cellWidth * 0.5 + leftOffset;
        return (float) ((double) event_x - center_x);
	}

	public boolean animateToCell(int cellX, final View child, boolean portrait, int duration, int delay) {
		// Fails for a cell past the grid or for a view not held by childrenLayout.
		if (cellX >= cellCountX) {
			return false;
		}
		if (getChildrenLayout().indexOfChild(child) == -1) {
			return false;
		}
        final HotseatLayoutParams lParams = (HotseatLayoutParams) child.getLayoutParams();
        // A previous animation of the same params is triggered through animate() and removed, so
        // that two animators never drive one x.
        if (runningAnimations.containsKey(lParams)) {
            runningAnimations.get(lParams).animate();
            runningAnimations.remove(lParams);
        }
        int oldX = lParams.x;
        lParams.needsLayout = true;
        // Portrait moves along layoutCellX and cellX; landscape stores the cell in dragCellX and
        // cellY, and setup reads cellY in that case.
        if (portrait) {
            lParams.layoutCellX = cellX;
            lParams.cellX = cellX;
            lParams.layoutCellY = 0;
            
        } else {
        	lParams.dragCellX = cellX;
			lParams.cellY = cellX;
			lParams.landscapeCellY = 0;
        }
        // setup runs with needsLayout true to compute the target x. needsLayout is then cleared so
        // layout passes leave the animated x alone, and x is put back to its start value.
        lParams.setup(cellWidth, cellHeight, cellPaddingX, cellPaddingY);
        lParams.needsLayout = false;
        
        int newX = lParams.x;
        lParams.x = oldX;
        // No movement means no animator; needsLayout is restored so later layouts place the child
        // normally.
        if (oldX == newX) {
        	lParams.needsLayout = true;
        	return true;
        }
        final AnimatorBuilder animator = AnimatorBuilder.ofHolders(lParams,
                new AnimValuesHolder[] { AnimValuesHolder.ofInt("x", oldX, newX) });
        animator.setDuration(duration);
        runningAnimations.put(lParams, animator);
		animator.attachListener(new AnimatorCompat.UpdateListener() {

            @Override
            public void onUpdate(AnimatorCompat animator) {
                // Each frame lays the child out at the animated x without a full layout pass.
                child.layout(lParams.x, lParams.y, lParams.x + lParams.width, lParams.y + lParams.height);
            }

        });
        animator.attachListener(new EmptyAnimatorWrapperListener() {
            // Set only on cancel, so a cancelled run skips the final layout request.
            boolean started = false;

            @Override
            public void onCancel(AnimatorWrapper wrapper) {
                started = true;
            }

            @Override
            public void onEnd(AnimatorWrapper wrapper) {
                if (!started) {
                    // A normal finish hands placement back to setup and requests layout; in both
                    // cases the entry leaves runningAnimations.
                    lParams.needsLayout = true;
                    child.requestLayout();
                }
                if (runningAnimations.containsKey(lParams))
                    runningAnimations.remove(lParams);
            }

        });
        animator.setStartDelay((long) delay);
        animator.start();
        return true;
	}

	public void applyCellLayout(HotseatLayoutParams params) {
        // Forces setup to recompute even if an animation had cleared needsLayout.
        params.needsLayout = true;
        params.setup(cellWidth, cellHeight, cellPaddingX, cellPaddingY);
    }
	
	public class HotseatLayoutParams extends CellLayout.LayoutParams {
        public HotseatLayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
            super(cellX, cellY, cellHSpan, cellVSpan);
        }

        // Places the child horizontally using the hotseat's evenly spread padding and left offset.
        @Override
        public void setup(int width, int height, int cellWidth, int cellHeight) {
            // Skipped while an animation owns x. The third and fourth arguments act as gaps, since
            // callers pass cellPaddingX and cellPaddingY.
            if (!needsLayout)
                return;
            int hs = cellHSpan;
            int vs = cellVSpan;
            // Landscape takes the slot from cellY and the row from landscapeCellY.
            int id = isLandscape ? cellY : cellX;
            int row = isLandscape ? landscapeCellY : layoutCellY;
            int finalWidth = hs * width + (hs - 1) * cellWidth - leftMargin - rightMargin;
            int finalHeight = vs * height + (vs - 1) * cellHeight - topMargin - bottomMargin;
            // Example: slot 2, cell width 80, gap 18, leftOffset 3 and no margin give x = 160 + 90
            // + 3 = 253, the left edge of the third evenly spaced item.
            x = id * width + (2 * id + 1) * cellWidth + leftMargin + leftOffset;
            y = row * (height + cellHeight) + topMargin;
            this.width = finalWidth;
            this.height = finalHeight;
        }

    }
	
	public void addChildWithoutText(View view, HotseatLayoutParams params) {
		// Strips the label the same way as addToCell, but adds the view with the given params
		// unchecked, without renumbering cellX or marking occupied cells.
		if (view instanceof FolderIcon) {
			((FolderIcon) view).setTextVisible(false);
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            savedTexts.put(tv, tv.getText());
            tv.setText(null);
        } else if (view instanceof CmaWidgetHostView) {
			View v = ((CmaWidgetHostView) view).getChildAt(0);
			if (v instanceof TextView) {
				TextView tv = (TextView) v;
				savedTexts.put(tv, tv.getText());
				tv.setText(null);
			} else {
				TextView text = ((DockbarHost) v).getInnerTextViewForDockbar();
				if (text != null) {
					savedTexts.put(text, text.getText());
					text.setText(null);
				}
			}
		}
		childrenLayout.addView(view, params);
	}
	
}

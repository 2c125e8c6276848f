/*
 * Draws a frame with four edge handles around a home-screen widget and turns handle drags into
 * pixel resizing of the frame and whole-cell changes to the widget's grid span. A gesture starts
 * with hitTestHandles, which picks the active edges and records the starting geometry. Each move
 * then goes to updateResize, and finishResize saves the result before snapBounds fits the frame
 * back around the widget. The frame's placement lives in DragLayer layout params, and the widget's
 * cells live in CellLayout layout params.
 */
package com.zenlanor.cma.clauncher;

import android.annotation.TargetApi;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenlanor.cma.clauncher.util.SdkVersion;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

public class ResizableWidgetFrame extends FrameLayout {

	private ImageView leftHandle;
	private ImageView rightHandle;
	private ImageView topHandle;
	private ImageView bottomHandle;

	/**
	 * These are the edges chosen by the last hitTestHandles call. Left takes precedence over
	 * right, and top over bottom.
	 */
	private boolean resizeLeft;
	private boolean resizeRight;
	private boolean resizeTop;
	private boolean resizeBottom;

	/**
	 * The smallest spans in cells the widget may shrink to. They come from the provider's minimum
	 * resize size, or from its minimum size before API 14.
	 */
	private int minCellWidth;
	private int minCellHeight;

	/**
	 * Frame geometry captured when the gesture starts. Drag offsets are applied to these values,
	 * not to the current frame.
	 */
	private int startWidth;
	private int startHeight;
	private int startLeft;
	private int startTop;

	private int currentX, currentY;
	/**
	 * Whole cells already applied to the span during this gesture. They are subtracted so the same
	 * drag distance is not snapped twice.
	 */
	private int cellOffsetX, cellOffsetY;

	/**
	 * Per-side cell limits filled by getCellBuffer. As updateResize uses them, index 0 bounds
	 * growth to the left, 1 upward, 2 to the right and 3 downward.
	 */
	private int cellBuffer[] = new int[4];

	/**
	 * The width of the touch band at each edge. While dragging, the frame never shrinks below two
	 * of these bands.
	 */
	private int handleHitSize;

	/**
	 * Default widget padding, or zero before API 15. snapBounds uses it so the frame fits the
	 * widget's content rather than its padded bounds.
	 */
	private int paddingLeft;
	private int paddingTop;
	private int paddingRight;
	private int paddingBottom;

	private int handleSize;
	private CellLayout cellLayout;
	private LauncherAppWidgetHostView hostView;
	private Launcher launcher;
	private ItemInfo itemInfo;
	private DragLayer dragLayer;
	private Workspace workspace;
	private int resizeMode;

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
	public ResizableWidgetFrame(Context context, ItemInfo item, LauncherAppWidgetHostView widgetView,
			CellLayout cellLayout, DragLayer dragLayer) {
		super(context);
		this.launcher = (Launcher) context;
		this.itemInfo = item;

		this.cellLayout = cellLayout;
		this.hostView = widgetView;

		// On older platforms resizeMode stays 0, so hitTestHandles never reports a touch and no
		// resize can start.
		resizeMode = 0;
		if (SdkVersion.isApi12OrLater()) {
			resizeMode = widgetView.getAppWidgetInfo().resizeMode;
		}

		this.dragLayer = dragLayer;

		workspace = (Workspace) dragLayer.findViewById(R.id.workspace);

		AppWidgetProviderInfo info = widgetView.getAppWidgetInfo();

		int spans[] = null;
		if (SdkVersion.isApi14OrLater()) {
			spans = launcher.getSpanForWidget(info.provider, info.minResizeWidth, info.minResizeHeight, null);
		} else {
			spans = launcher.getSpanForWidget(info.provider, info.minWidth, info.minHeight, null);
		}
		minCellWidth = spans[0];
		minCellHeight = spans[1];
		setBackgroundResource(R.drawable.widget_resize_frame);
		setPadding(0, 0, 0, 0);

		leftHandle = new ImageView(context);
		leftHandle.setImageResource(R.drawable.widget_resize_handle_left);
		addView(leftHandle, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL
						| Gravity.LEFT));

		rightHandle = new ImageView(context);
		rightHandle.setImageResource(R.drawable.widget_resize_handle_right);
		addView(rightHandle, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL
						| Gravity.RIGHT));

		topHandle = new ImageView(context);
		topHandle.setImageResource(R.drawable.widget_resize_handle_top);
		addView(topHandle, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL
						| Gravity.TOP));

		bottomHandle = new ImageView(context);
		bottomHandle.setImageResource(R.drawable.widget_resize_handle_bottom);
		addView(bottomHandle, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL
						| Gravity.BOTTOM));

		Rect padding = null;
		if (SdkVersion.isApi15OrLater()) {
			padding = AppWidgetHostView.getDefaultPaddingForWidget(context, hostView
					.getAppWidgetInfo().provider, null);
		} else {
			padding = new Rect(0, 0, 0, 0);
		}

		paddingLeft = padding.left;
		paddingTop = padding.top;
		paddingRight = padding.right;
		paddingBottom = padding.bottom;

		// Handles are hidden only for single-axis modes. When both axes can resize, all four
		// handles stay visible.
		if (resizeMode == AppWidgetProviderInfo.RESIZE_HORIZONTAL) {
			topHandle.setVisibility(View.GONE);
			bottomHandle.setVisibility(View.GONE);
		} else if (resizeMode == AppWidgetProviderInfo.RESIZE_VERTICAL) {
			leftHandle.setVisibility(View.GONE);
			rightHandle.setVisibility(View.GONE);
		}

		// For example, at density 2.0 the handles are 48px and the hit band is 96px.
		handleSize = (int) Math.ceil(24f * launcher.getResources().getDisplayMetrics().density);
		handleHitSize = 2 * handleSize;
	}

	/**
	 * Starts a gesture at the frame-local point (x, y). An edge becomes active when the point lies
	 * within handleHitSize of it and the mode allows that axis. The start geometry and cell
	 * offsets are reset even when nothing is hit. On a hit, the inactive handles are faded out.
	 */
	public boolean hitTestHandles(int x, int y) {
		int horizontalResizeMode = resizeMode & AppWidgetProviderInfo.RESIZE_HORIZONTAL;
		boolean horizontalResize = horizontalResizeMode != 0;
		int verticalResizeMode = resizeMode & AppWidgetProviderInfo.RESIZE_VERTICAL;
		boolean verticalResize = verticalResizeMode != 0;
		resizeLeft = x < handleHitSize && horizontalResize;
		resizeRight = x > getWidth() - handleHitSize && horizontalResize;
		resizeTop = y < handleHitSize && verticalResize;
		resizeBottom = y > getHeight() - handleHitSize && verticalResize;

		boolean touching = resizeLeft || resizeRight || resizeTop || resizeBottom;

		startWidth = getMeasuredWidth();
		startHeight = getMeasuredHeight();
		startLeft = getLeft();
		startTop = getTop();

		cellOffsetX = cellOffsetY = 0;

		if (touching) {
			ViewHelper.setAlpha(leftHandle, resizeLeft ? 1.0f : 0.0f);
			ViewHelper.setAlpha(rightHandle, resizeRight ? 1.0f : 0.0f);
			ViewHelper.setAlpha(topHandle, resizeTop ? 1.0f : 0.0f);
			ViewHelper.setAlpha(bottomHandle, resizeBottom ? 1.0f : 0.0f);
		}
		cellLayout.getCellBuffer(hostView, cellBuffer);
		return touching;
	}

	/**
	 * Ends a gesture by applying the final offsets, then saves the resulting cell position and
	 * span through LauncherModel.
	 */
	public void finishResize(int x, int y) {
		updateResize(x, y);

		CellLayout.LayoutParams lp = (CellLayout.LayoutParams) hostView.getLayoutParams();
		LauncherModel.updateItemLocation(getContext(), itemInfo, lp.cellX, lp.cellY, lp.cellHSpan, lp.cellVSpan);

		hostView.requestLayout();
		// Snapping is posted so it runs after this call returns, which lets the widget's requested
		// layout happen before its bounds are read.
		post(new Runnable() {
			public void run() {
				snapBounds(true);
			}
		});
	}

	/**
	 * x and y are offsets from the gesture start. For example, with startLeft 100, startWidth 400
	 * and handleHitSize 48, a left-edge drag of -150 clamps to -100, giving dlp.x 0 and a width of
	 * 500. A left-edge drag of 350 clamps to 304, leaving the frame 96px wide.
	 */
	public void updateResize(int x, int y) {
		if (resizeLeft) {
			currentX = Math.max(-startLeft, x);
			currentX = Math.min(startWidth - 2 * handleHitSize, currentX);
		} else if (resizeRight) {
			currentX = Math.min(dragLayer.getWidth() - (startLeft + startWidth), x);
			currentX = Math.max(-startWidth + 2 * handleHitSize, currentX);
		}

		if (resizeTop) {
			currentY = Math.max(-startTop, y);
			currentY = Math.min(startHeight - 2 * handleHitSize, currentY);
		} else if (resizeBottom) {
			currentY = Math.min(dragLayer.getHeight() - (startTop + startHeight), y);
			currentY = Math.max(-startHeight + 2 * handleHitSize, currentY);
		}

		DragLayer.LayoutParams dlp = (DragLayer.LayoutParams) getLayoutParams();

		if (resizeLeft) {
			dlp.x = startLeft + currentX;
			dlp.width = startWidth - currentX;
		} else if (resizeRight) {
			dlp.width = startWidth + currentX;
		}

		if (resizeTop) {
			dlp.y = startTop + currentY;
			dlp.height = startHeight - currentY;
		} else if (resizeBottom) {
			dlp.height = startHeight + currentY;
		}

		int cellXThreshold = cellLayout.getCellWidth() + cellLayout.getWidthGap();
		int cellYThreshold = cellLayout.getCellHeight() + cellLayout.getHeightGap();

		// This is the drag distance in cells not yet applied. With a cell step of 100, currentX of
		// -170 and cellOffsetX of 0, the value is -1.7, which rounds to a two-cell move.
		float screenCellWidth = 1f * currentX / cellXThreshold - cellOffsetX;
		float screenCellHeight = 1f * currentY / cellYThreshold - cellOffsetY;

		// Only snap to whole cells once the drag covers about two thirds of a cell.
		int xThreshold = (Math.abs(screenCellWidth) > 0.66f) ? Math.round(screenCellWidth) : 0;
		int yThreshold = (Math.abs(screenCellHeight) > 0.66f) ? Math.round(screenCellHeight) : 0;

		if (xThreshold != 0 || yThreshold != 0) {
			int hSpanDelta = 0;
			int vSpanDelta = 0;

			// The widget's cells are cleared before its layout params change and marked again
			// afterwards, so the occupied grid follows the new span.
			cellLayout.clearOccupied(hostView, cellLayout.occupied);

			CellLayout.LayoutParams lp = (CellLayout.LayoutParams) hostView.getLayoutParams();

			// Growing to the left moves cellX back by as much as cellHSpan grows. For example,
			// xThreshold -2 with cellBuffer[0] of 1 gives hSpanDelta -1 and xThreshold 1. The span
			// gains one cell, cellX drops by one, and cellOffsetX becomes -1.
			if (resizeLeft) {
				int clampedX = Math.max(-cellBuffer[0], xThreshold);
				hSpanDelta = Math.min(lp.cellHSpan - minCellWidth, clampedX);

				xThreshold = Math.min(cellBuffer[0], xThreshold * -1);
				xThreshold = Math.max(-(lp.cellHSpan - minCellWidth), xThreshold);
				cellOffsetX -= xThreshold;
			} else if (resizeRight) {
				// The right edge changes only the span. Growth is capped by cellBuffer[2], and
				// shrinking stops at minCellWidth.
				xThreshold = Math.min(cellBuffer[2], xThreshold);
				xThreshold = Math.max(-(lp.cellHSpan - minCellWidth), xThreshold);
				cellOffsetX += xThreshold;
			}

			if (resizeTop) {
				int clampedY = Math.max(-cellBuffer[1], yThreshold);
				vSpanDelta = Math.min(lp.cellVSpan - minCellHeight, clampedY);

				yThreshold = Math.min(cellBuffer[1], yThreshold * -1);
				yThreshold = Math.max(-(lp.cellVSpan - minCellHeight), yThreshold);
				cellOffsetY -= yThreshold;
			} else if (resizeBottom) {
				yThreshold = Math.min(cellBuffer[3], yThreshold);
				yThreshold = Math.max(-(lp.cellVSpan - minCellHeight), yThreshold);
				cellOffsetY += yThreshold;
			}

			if (resizeLeft || resizeRight) {
				lp.cellHSpan += xThreshold;
				lp.cellX += hSpanDelta;
			}

			if (resizeTop || resizeBottom) {
				lp.cellVSpan += yThreshold;
				lp.cellY += vSpanDelta;
			}

			// The buffer is recomputed for the new span, so the next snap is limited from the new
			// edges.
			cellLayout.getCellBuffer(hostView, cellBuffer);

			cellLayout.setOccupied(hostView, cellLayout.occupied);
			hostView.requestLayout();
		}

		// This runs on every move so the frame follows the pixel drag even when no cell snap
		// happens.
		requestLayout();
	}

	/**
	 * Places the frame around the widget's current bounds, converted into drag-layer coordinates.
	 * The conversion adds the cell layout's origin and padding and subtracts the workspace scroll.
	 */
	public void snapBounds(boolean animate) {
		DragLayer.LayoutParams dlp = (DragLayer.LayoutParams) getLayoutParams();
		int cellLeft = cellLayout.getLeft() + cellLayout.getPaddingLeft() - workspace.getScrollX();
		int cellTop = cellLayout.getTop() + cellLayout.getPaddingTop() - workspace.getScrollY();

		// For example, a 300px-wide widget with handleSize 24 and 8px side padding gives a frame
		// 300 + 48 - 16 = 332px wide.
		int finalWidth = hostView.getWidth() + 2 * handleSize - paddingLeft - paddingRight;
		int finalHeight = hostView.getHeight() + 2 * handleSize - paddingTop - paddingBottom;

		int finalX = hostView.getLeft() - handleSize + cellLeft + paddingLeft;
		int finalY = hostView.getTop() - handleSize + cellTop + paddingTop;
		// The frame is clipped to the drag layer only vertically. A part above the top is removed
		// from the height, and a part below the bottom is cut off.
		if (finalY < 0) {
			finalHeight += finalY;
			finalY = 0;
		}
		if (finalY + finalHeight > dragLayer.getHeight()) {
			int off = finalY + finalHeight - dragLayer.getHeight();
			finalHeight -= off;
		}

		if (!animate) {
			dlp.width = finalWidth;
			dlp.height = finalHeight;
			dlp.x = finalX;
			dlp.y = finalY;
			ViewHelper.setAlpha(leftHandle, 1.0f);
			ViewHelper.setAlpha(rightHandle, 1.0f);
			ViewHelper.setAlpha(topHandle, 1.0f);
			ViewHelper.setAlpha(bottomHandle, 1.0f);
			requestLayout();
		} else {
			// Layout params are animated from their current values to the final ones. The update
			// listener requests layout on each frame so the view follows the animated values.
			ValueAnimator sizeAnim = ObjectAnimator.ofPropertyValuesHolder(dlp, PropertyValuesHolder.ofInt("width", dlp.width, finalWidth), PropertyValuesHolder
					.ofInt("height", dlp.height, finalHeight), PropertyValuesHolder.ofInt("x", dlp.x, finalX), PropertyValuesHolder.ofInt("y", dlp.y,
					finalY));
			ObjectAnimator leftAnim = ObjectAnimator.ofFloat(leftHandle, "alpha", 1.0f);
			ObjectAnimator rightAnim = ObjectAnimator.ofFloat(rightHandle, "alpha", 1.0f);
			ObjectAnimator topAnim = ObjectAnimator.ofFloat(topHandle, "alpha", 1.0f);
			ObjectAnimator bottomAnim = ObjectAnimator.ofFloat(bottomHandle, "alpha", 1.0f);
			sizeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				public void onAnimationUpdate(ValueAnimator a) {
					requestLayout();
				}
			});
			AnimatorSet bounce = new AnimatorSet();
			// Only the handles that are visible for the mode are faded back in.
			if (resizeMode == AppWidgetProviderInfo.RESIZE_VERTICAL) {
				bounce.playTogether(sizeAnim, topAnim, bottomAnim);
			} else if (resizeMode == AppWidgetProviderInfo.RESIZE_HORIZONTAL) {
				bounce.playTogether(sizeAnim, leftAnim, rightAnim);
			} else {
				bounce.playTogether(sizeAnim, leftAnim, rightAnim, topAnim, bottomAnim);
			}
			bounce.setDuration(150);
			bounce.start();
		}
	}
}

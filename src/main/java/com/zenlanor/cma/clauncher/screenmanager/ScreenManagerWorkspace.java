/*
 * Shows each workspace page as a thumbnail item in a three-column grid and lets the user pick,
 * add, remove, set home on or drag-reorder pages. Each item's view id is its workspace page index,
 * and clicks, menu actions and drops translate changes in these ids into calls on the Workspace.
 * populate builds the items and appends an add button in the next free cell, and attach must come
 * first because populate and the click handlers use the workspace it stores. During a drag,
 * onDragOver picks a target cell and arms reorderAnimator, whose dragListener shifts items toward
 * the empty slot kept in dragStartCell. finishDrop then renumbers ids by grid position, and
 * release tears the grid down.
 */
package com.zenlanor.cma.clauncher.screenmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.zenlanor.cma.CustomAlertDialog;
import com.zenlanor.cma.ToastUtils;
import com.zenlanor.cma.browser.TrendingManager;
import com.zenlanor.cma.clauncher.CellLayout;
import com.zenlanor.cma.clauncher.DelayedCallbackTimer;
import com.zenlanor.cma.clauncher.DragController;
import com.zenlanor.cma.clauncher.DragListener;
import com.zenlanor.cma.clauncher.DragRegionView;
import com.zenlanor.cma.clauncher.DropTarget;
import com.zenlanor.cma.clauncher.NonDroppableItem;
import com.zenlanor.cma.clauncher.ItemInfo;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.Workspace;
import com.zenlanor.elegant.analytics.FirebaseTracker;

public class ScreenManagerWorkspace extends ScreenManagerBase {

	/**
	 * Target cell of the current drag; removeItem also sets it to the last cell so dragListener
	 * shifts toward that cell.
	 */
	private int[] currentCell = new int[2];
	/**
	 * Target that last armed the timer, so hovering inside one cell does not restart it; (-1,-1)
	 * means none yet.
	 */
	private int[] lastDropCell = new int[2];
	/**
	 * Starts as the dragged item's cell, but dragListener moves it to each cell a shift vacates,
	 * so it always names the empty slot where finishDrop puts the dragged view.
	 */
	private int[] dragStartCell = new int[2];
	/**
	 * Drag point in cellLayout coordinates; (-1,-1) means no drag is over this view, and
	 * dragListener then keeps currentCell instead of recomputing it.
	 */
	private float[] dragPosition = new float[2];
	private int dragOffsetY;
	/**
	 * Delays the shift: 150 ms after a new drag target, 100 ms after a removal.
	 */
	private DelayedCallbackTimer reorderAnimator = new DelayedCallbackTimer();
	private View draggingView;
	private boolean isDragging = false;
	private ScreenManagerHost screenManagerHost;
	/**
	 * While true, the add button is the last child of the grid and getItemCount leaves it out.
	 */
	private boolean hasAddButton = false;
	private AddButton addButton;
	/**
	 * defaultScreen and currentScreen are workspace page indices, which match item view ids.
	 */
	private int defaultScreen = 0;
	private int currentScreen = 0;
	private Workspace workspace;

	public ScreenManagerWorkspace(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Built once and reused; addAddButton later moves it to the cell after the last item.
		int size = getScreenCount();
		addButton = (AddButton) LayoutInflater.from(getContext()).inflate(
				R.layout.screenmanager_add_button, null);
		addButton.setLayoutParams(ScreenManagerGrid.layoutParamsAt(size));
		addButton.setTag(ScreenManagerGrid.tagAt(size));
		addButton.setOnClickListener(this);
		dragOffsetY = getResources().getDimensionPixelSize(R.dimen.screenmanager_drag_offset_y);
		dragPosition[0] = -1;
		dragPosition[1] = -1;
	}

	public void setup(ScreenManagerHost launcher) {
		screenManagerHost = launcher;
	}

	@Override
	public boolean isDropEnabled() {
		return getVisibility() == View.VISIBLE;
	}

	/**
	 * The id is the page index that onClick passes to setCurScreen and removeItem passes to
	 * removeScreen.
	 */
	private ScreenManagerWorkspaceItem createItem(int index) {
		ScreenManagerWorkspaceItem item = ScreenManagerGrid
				.newWorkspaceItem(getContext());
		item.setup(this);
		item.setId(index);
		item.setTag(ScreenManagerGrid.tagAt(index));
		item.setOnClickListener(this);
		item.setOnLongClickListener(this);
		return item;
	}

	/**
	 * Cell of grid slot index from ScreenManagerGrid.controller, or -1 when the index is past its
	 * end or the slot is null; getCellY does the same for the row.
	 */
	private int getCellX(int index) {
		if (index < ScreenManagerGrid.controller.size()
				&& ScreenManagerGrid.controller.get(index) != null) {
			return ScreenManagerGrid.controller.get(index).cellX;
		}
		return -1;
	}

	private int getCellY(int index) {
		if (index < ScreenManagerGrid.controller.size()
				&& ScreenManagerGrid.controller.get(index) != null) {
			return ScreenManagerGrid.controller.get(index).cellY;
		}
		return -1;
	}

	/**
	 * Looks up by child order, not by view id.
	 */
	private View getChildView(int index) {
		if (cellLayout != null && cellLayout.getChildrenLayout() != null) {
			return cellLayout.getChildrenLayout().getChildAt(index);
		}

		return null;

	}

	// At most nine cells (3 x 3 grid) are shown.
	private boolean canAddItem() {
		// Refused while the long-press lock is on or the button is already shown; otherwise
		// allowed with fewer than nine children.
		if (TrendingManager.getInstance().isLongPressLock()) {
			return false;
		}
		if (hasAddButton) {
			return false;
		}
		return getScreenCount() < 9;
	}

	private int getScreenCount() {
		if (cellLayout != null && cellLayout.getChildrenLayout() != null) {
			return cellLayout.getChildrenLayout().getChildCount();
		}

		return 0;
	}

	/**
	 * Page items only: the add button, when present, is a child but not a page.
	 */
	private int getItemCount() {
		int count = getScreenCount();
		if (hasAddButton) {
			return count - 1;
		}
		return count;
	}

	/**
	 * Goes at the index after the last child, e.g. with four items at index 4; layout params and
	 * tag get the same cell so layout and later tag reads agree.
	 */
	private void addAddButton() {
		if (!hasAddButton) {
			int index = getScreenCount();
			CellLayout.LayoutParams lp = (CellLayout.LayoutParams) addButton
					.getLayoutParams();
			NonDroppableItem itemInfo = (NonDroppableItem) addButton.getTag();
			lp.cellX = itemInfo.cellX = getCellX(index);
			lp.cellY = itemInfo.cellY = getCellY(index);
			addButton.setTag(itemInfo);
			cellLayout.addToCell(addButton, index, index, lp, true);
			hasAddButton = true;
		}
	}

	/**
	 * Called before a drag starts so the button's cell is not part of the shift, and by release so
	 * the flag stays in step with the views.
	 */
	private void removeAddButton() {
		if (hasAddButton) {
			cellLayout.removeView(addButton);
			hasAddButton = false;
		}
	}



	public int getCurrentPage() {
		return currentScreen;
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored while a drag is open.
		if (isDragging) {
			return;
		}
		if (v == this) {
			return;
		}
		// Picking an item switches the workspace to that page and closes the manager through the
		// host.
		if (v instanceof ScreenManagerWorkspaceItem) {
			currentScreen = v.getId();
			workspace.setCurScreen(currentScreen);
			screenManagerHost.release();
		} else if (v instanceof AddButton) {
			// The new item takes index equal to the item count, e.g. with three items index 3;
			// ensurePages(4) creates that page before its thumbnail is bound.
			if (getItemCount() < 9) {
				int index = getItemCount();
				ScreenManagerWorkspaceItem item = createItem(index);
				cellLayout.addToCell(item, index, index,
						ScreenManagerGrid.layoutParamsAt(index), true);
				workspace.ensurePages(index + 1);
				item.setCellThumb((CellLayout) workspace.getChildAt(index));
				workspace.refreshScreens();
				workspace.requestLayout();
				workspace.invalidate();
			}
			if (getScreenCount() > 9) {
				removeAddButton();
			} else {
				// Moves the button one cell forward, wrapping after column 2: (2,0) goes to (0,1),
				// (1,1) goes to (2,1).
				CellLayout.LayoutParams lp = (CellLayout.LayoutParams) addButton
						.getLayoutParams();
				int cellX = lp.cellX;
				int cellY = lp.cellY;
				if (cellX == 2) {
					cellX = 0;
					cellY++;
				} else {
					cellX++;
				}
				cellLayout.animateChildToPosition(v, cellX, cellY, 250, 0, true, true);
			}
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Always returns true, so the long press is consumed even when no drag starts.
		if (isDragging) {
			return true;
		}
		if (TrendingManager.getInstance().isLongPressLock()) {
			ToastUtils.show(getContext(), R.string.screen_edit_locked, 0);
			return true;
		}
		if (v instanceof ScreenManagerWorkspaceItem) {
			// The dragged view is hidden and its cell marked free, so findNearestArea and the
			// shifts treat it as the empty slot.
			isDragging = true;
			ItemInfo info = (ItemInfo) v.getTag();
			dragStartCell[0] = info.cellX;
			dragStartCell[1] = info.cellY;
			draggingView = v;
			draggingView.invalidate();

			workspace.beginDrag(v, this, false);
			v.setVisibility(View.GONE);
			removeAddButton();
			cellLayout.clearOccupied(v);

			draggingView.clearAnimation();
		}
		return true;
	}

	@Override
	public void onDragEnter(DropTarget.DragObject dragObject) {
		// Clearing the last target makes the first target of this drag arm the timer.
		lastDropCell[0] = -1;
		lastDropCell[1] = -1;
	}

	@Override
	public void onDragOver(DropTarget.DragObject dragObject) {
		dragPosition[0] = dragObject.x;
		dragPosition[1] = dragObject.y;
		// Converts the drag point from drag-layer to cellLayout coordinates by taking off the
		// layout's left, top, custom top and dragOffsetY.
		dragPosition[0] -= cellLayout.getLeft();
		dragPosition[1] -= cellLayout.getTop();
		dragPosition[1] -= dragOffsetY;
		dragPosition[1] -= cellLayout.getCustomTop();

		int dragCellWidth = (int) dragPosition[0] - dragObject.xOffset;
		int dragCellHeight = (int) dragPosition[1] - dragObject.yOffset;
		DragRegionView previewView = dragObject.dragView;
		// region is the same array as dragPosition, so this replaces the pointer with the centre
		// of the drag preview: pointer minus touch offset plus half the region, e.g. x 200,
		// xOffset 40, width 100 gives 210.
		float[] region = dragPosition;
		if (region == null) {
			region = new float[2];
		}
		region[0] = dragCellWidth + previewView.getDragRegion().width() / 2;
		region[1] = dragCellHeight + previewView.getDragRegion().height() / 2;

		cellLayout.findNearestArea((int) dragPosition[0], (int) dragPosition[1], 1,
				1, currentCell);

		View v = cellLayout.getChildAtCell(currentCell[0], currentCell[1]);
		// Acts only over an occupied cell that is not the empty slot.
		if (v != null && ((currentCell[0] != dragStartCell[0])
				|| (currentCell[1] != dragStartCell[1]))) {
			float delta = cellLayout.computeDragOffset(dragPosition[0],
					currentCell);
			// prev is true when the target lies after the slot in row-major order.
			boolean prev = isBefore(currentCell, dragStartCell);
			// Negative delta over a cell after the slot, or positive delta over a cell before it,
			// steps the target one cell toward the slot with row wrap, e.g. slot (0,0), target
			// (0,1) with negative delta becomes (2,0); zero delta does nothing.
			if (delta < 0) {
				if (prev) {
					if (currentCell[0] == 0) {
						if (currentCell[1] > 0) {
							currentCell[1] = currentCell[1] - 1;
							currentCell[0] = 2;
						} else {
							return;
						}
					} else {
						currentCell[0] = currentCell[0] - 1;
					}
				}
			} else if (delta > 0) {
				if (!prev) {
					if (currentCell[0] == 2) {
						currentCell[1] = currentCell[1] + 1;
						currentCell[0] = 0;
					} else {
						currentCell[0] = currentCell[0] + 1;
					}
				}
			} else {
				return;
			}

			// The timer is restarted only when the adjusted target differs from both the slot and
			// the last armed target, so the shift runs once the pointer rests 150 ms on one
			// target.
			if ((currentCell[0] != dragStartCell[0])
					|| (currentCell[1] != dragStartCell[1])) {
				if ((currentCell[0] != lastDropCell[0])
						|| (currentCell[1] != lastDropCell[1])) {
					reorderAnimator.reset();
					reorderAnimator.setCallback(dragListener);
					reorderAnimator.start(150);
					lastDropCell[0] = currentCell[0];
					lastDropCell[1] = currentCell[1];
					int index1 = dragStartCell[0];
					int index2 = dragStartCell[1];
					int gap = currentCell[0];
					int gap2 = currentCell[1];
				}
			}
		}
	}

	/**
	 * True when a comes after b in row-major order, e.g. a (0,2), b (2,1) gives true; equal cells
	 * give false.
	 */
	private boolean isBefore(int[] a, int[] b) {
		if (b[1] < a[1]) {
			return true;
		} else {
			return (a[1] == b[1]) && b[0] < a[0];
		}
	}

	@Override
	public void onDragExit(DropTarget.DragObject dragObject) {
		// Cancels a pending shift and marks the pointer position unknown.
		reorderAnimator.reset();

		dragPosition[0] = -1;
		dragPosition[1] = -1;
	}

	@Override
	public void onDrop(DropTarget.DragObject dragObject) {
		finishDrop(dragObject);
	}
	private void finishDrop(DropTarget.DragObject dragObject) {
		// Returns unless a drag begun by onLongClick is still open; the first finish clears
		// isDragging, so any later call returns at once.
		if (draggingView == null) {
			return;
		}
		if (!isDragging) {
			return;
		}
		draggingView.setVisibility(View.VISIBLE);
		CellLayout.LayoutParams p = getCellParams(draggingView);
		// After the shifts dragStartCell is the vacated slot, so the dragged item lands there.
		p.cellX = dragStartCell[0];
		p.cellY = dragStartCell[1];
		ItemInfo info = (ItemInfo) draggingView.getTag();
		info.cellX = p.cellX;
		info.cellY = p.cellY;

		ScreenManagerGrid.updateCellPosition(dragStartCell[0], dragStartCell[1]);

		// Undoes the clearOccupied from onLongClick now that the view has a cell again.
		cellLayout.setOccupied(draggingView);
		for (int i = 0; i < getItemCount(); i++) {
			getChildView(i).getId();
		}
		int[] oldIds = new int[getItemCount()];
		int[] newIds = new int[getItemCount()];

		// Screen ids follow the grid order after the drop.
		for (int y = 0; y < getItemCount(); y++) {
			// Walks the grid row-major with y as linear index, e.g. index 4 is cell (1,1); a view
			// there with old id 2 gives oldIds[4]=2 and newIds[4]=4, the mapping reorderScreens
			// receives.
			int x = y % 3;
			View v = cellLayout.getChildAtCell(x, y / 3);
			CellLayout.LayoutParams lp = getCellParams(v);
			oldIds[y] = v.getId();
			newIds[y] = lp.cellY * 3 + lp.cellX;
			v.setId(newIds[y]);
		}
		for (int i = 0; i < getItemCount(); i++) {
			getChildView(i).getId();
		}

		// The home flag stays with its item, so defaultScreen follows that item's new id; 2001
		// goes to the home item and 2002 to all others.
		for (int i = 0; i < getScreenCount(); i++) {
			View v = getChildView(i);
			if (v instanceof AddButton || !(v instanceof ScreenManagerWorkspaceItem)) {
				continue;
			}

			if (((ScreenManagerWorkspaceItem) v).isHome()) {
				((ScreenManagerWorkspaceItem) v).setHome(2001);
				defaultScreen = v.getId();

			} else {
				((ScreenManagerWorkspaceItem) v).setHome(2002);
			}
		}
		workspace.setDefaultScreen(defaultScreen);

		// Same for the current page: focus stays with its item and currentScreen takes its new id.
		for (int i = 0; i < getScreenCount(); i++) {
			View v = getChildView(i);
			if (v instanceof AddButton || !(v instanceof ScreenManagerWorkspaceItem)) {
				continue;
			}

			if (((ScreenManagerWorkspaceItem) v).isCurrent()) {
				((ScreenManagerWorkspaceItem) v).setFocus(3001);
				currentScreen = v.getId();

			} else {
				((ScreenManagerWorkspaceItem) v).setFocus(3002);
			}

		}
		workspace.setCurScreen(currentScreen);

		// A drop back into the original order leaves the workspace pages untouched.
		boolean changed = false;
		for (int i = 0; i < oldIds.length; i++) {
			if (oldIds[i] != newIds[i]) {
				changed = true;
				break;
			}
		}

		if (changed) {
			workspace.reorderScreens(oldIds, newIds);
		}
		// Cleared before the button check so a later dragListener timeout may also restore the
		// button.
		isDragging = false;
		if (canAddItem()) {
			addAddButton();
		}

		// A preview still animating is flown into the view by the drag layer; otherwise the view
		// is just shown.
		if (dragObject.dragView.isAnimating()) {
			launcher.getDragLayer().animateViewIntoPosition(dragObject.dragView,
					draggingView, -1, null);
		} else {
			draggingView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean acceptDrop(DropTarget.DragObject dragObject) {
		// Only drags whose info is a NonDroppableItem are accepted, and only while the grid is
		// visible.
		ItemInfo item = (ItemInfo) dragObject.dragInfo;
		return getVisibility() == VISIBLE && item instanceof NonDroppableItem;
	}

	@Override
	public void onDropCompleted(View dropTarget,
			DropTarget.DragObject dragObject, boolean success) {
		// A drop that failed elsewhere and was not cancelled still finishes here, so the dragged
		// item returns to the empty slot.
		if (success) {
			return;
		}
		if (dragObject.cancelled) {
			return;
		}
		ItemInfo item = (ItemInfo) dragObject.dragInfo;
		if (!(item instanceof NonDroppableItem)) {
			return;
		}

		finishDrop(dragObject);
	}

	void onItemMenuAction(View v, int action) {
		// Action 1002 removes the page and action 1001 makes it home; both are ignored during a
		// drag.
		if (isDragging) {
			return;
		}
		if (!(v instanceof ScreenManagerWorkspaceItem)) {
			return;
		}
		if (action == 1002) {
			// The last page is never removed.
			if (getItemCount() == 1) {
				Toast.makeText(getContext(),
						getResources().getString(R.string.screen_remove_last),
						Toast.LENGTH_SHORT).show();
				return;
			}
			int index = v.getId();
			CellLayout layout = (CellLayout) workspace.getChildAt(index);
			// A page holding children asks for confirmation, with the dialog listeners deciding;
			// an empty page is removed at once.
			if (layout.getChildrenLayout().getChildCount() > 0) {
				CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(
						getContext());
				builder.setTitle(R.string.screen_remove_title);
				builder.setMessage(R.string.screen_remove_message);
				builder.setCancelable(false);
				builder.setPositiveButton(R.string.dialog_ok,
						new ConfirmRemoveListener(this, v));
				builder.setNegativeButton(R.string.screen_remove_cancel,
						new CancelRemoveListener(this));

				builder.show();
			} else {
				removeItem(v);
			}
		} else if (action == 1001) {
			for (int i = 0; i < getScreenCount(); i++) {
				View curv = getChildView(i);
				if (curv instanceof AddButton || !(curv instanceof ScreenManagerWorkspaceItem)) {
					continue;
				}

				// Only v gets the home flag; every other item is cleared.
				if (curv == v) {
					((ScreenManagerWorkspaceItem) curv).setHome(2001);
					defaultScreen = curv.getId();
				} else {
					((ScreenManagerWorkspaceItem) curv).setHome(2002);
				}
			}
			workspace.setDefaultScreen(defaultScreen);
		}
	}

	void removeItem(View v) {
		int index = v.getId();
		int size = getScreenCount();
		// Target for the follow-up shift is the last cell, so every item after the removed one
		// moves back one place.
		currentCell[0] = getCellX(size - 1);
		currentCell[1] = getCellY(size - 1);

		workspace.removeScreen(index, false);
		cellLayout.removeView(v);
		((ScreenManagerWorkspaceItem) v).setCellThumb(null);
		// Ids above the removed one shift down to stay equal to page indices, e.g. removing id 2
		// of five makes 3 and 4 into 2 and 3.
		for (int i = 0; i < getItemCount(); i++) {
			View curv = getChildView(i);
			int curIndex = curv.getId();
			if (curIndex != index) {
				if (curIndex > index) {
					curv.setId(curIndex - 1);
				}
			}
		}
		// Falls back to the new last id when the last page was removed, e.g. removing id 4 of five
		// gives 3.
		int homeIndex = index >= getItemCount() ? getItemCount() - 1 : index;
		boolean foundDefault = false;
		View defaultView = null;
		for (int i = 0; i < getScreenCount(); i++) {
			View curv = getChildView(i);
			if (curv instanceof AddButton || !(curv instanceof ScreenManagerWorkspaceItem)) {
				continue;
			}
			if (((ScreenManagerWorkspaceItem) curv).isHome()) {
				((ScreenManagerWorkspaceItem) curv).setHome(2001);
				defaultScreen = curv.getId();
				foundDefault = true;
			} else {
				((ScreenManagerWorkspaceItem) curv).setHome(2002);
			}
			if (curv.getId() == homeIndex) {
				defaultView = curv;
			}
		}

		// If the home item was the one removed, home passes to the item with homeIndex, or else to
		// the first child.
		if (!foundDefault) {
			if (!(defaultView instanceof AddButton)) {
				if (defaultView != null) {
					((ScreenManagerWorkspaceItem) defaultView).setHome(2001);
					defaultScreen = defaultView.getId();
				} else if (getChildView(0) != null) {
					((ScreenManagerWorkspaceItem) getChildView(0)).setHome(2001);
					defaultScreen = getChildView(0).getId();
				}
				workspace.setDefaultScreen(defaultScreen);
			}
		} else {
			workspace.setDefaultScreen(defaultScreen);
		}

		// Same fallback for the current page: focus passes to the item at focusIndex, or else the
		// first child.
		int focusIndex = (index >= getItemCount()) ? (getItemCount() - 1)
				: index;
		boolean foundFocus = false;
		View focusView = null;
		for (int i = 0; i < getScreenCount(); i++) {
			View curv = getChildView(i);
			if (curv instanceof AddButton || !(curv instanceof ScreenManagerWorkspaceItem)) {
				continue;
			}

			if (((ScreenManagerWorkspaceItem) curv).isCurrent()) {
				((ScreenManagerWorkspaceItem) curv).setFocus(3001);
				currentScreen = curv.getId();
				foundFocus = true;
			} else {
				((ScreenManagerWorkspaceItem) curv).setFocus(3002);
			}
			if (curv.getId() == focusIndex) {
				focusView = curv;
			}
		}
		if (!foundFocus) {
			if (!(focusView instanceof AddButton)) {
				if (focusView != null) {
					((ScreenManagerWorkspaceItem) focusView).setFocus(3001);
					currentScreen = focusView.getId();
				} else if (getChildView(0) != null) {
					((ScreenManagerWorkspaceItem) getChildView(0)).setFocus(3001);
					currentScreen = getChildView(0).getId();
				}

				workspace.setCurScreen(currentScreen);
			}
		} else {
			workspace.setCurScreen(currentScreen);
		}
		// v's layout params still hold its old cell, which becomes the empty slot the timer shifts
		// later items into.
		CellLayout.LayoutParams lp = getCellParams(v);

		dragStartCell[0] = lp.cellX;
		dragStartCell[1] = lp.cellY;


		reorderAnimator.reset();
		reorderAnimator.setCallback(dragListener);
		reorderAnimator.start(100);
		// The listener adds the button once the shift has freed the last cell.
	}

	private CellLayout.LayoutParams getCellParams(View view) {
		return (CellLayout.LayoutParams) view.getLayoutParams();
	}

	// Shifts the items between the start cell and the target cell one place
	// towards the start cell.
	private DragListener dragListener = new DragListener() {
		@Override
		public void onTimeout(DelayedCallbackTimer timer) {
			boolean skipMove = false;
			// Recomputes the target only while a pointer position is known; otherwise uses
			// currentCell as set by removeItem.
			if ((dragPosition[0] != -1) && (dragPosition[1] != -1)) {

				cellLayout.findNearestArea((int) dragPosition[0],
						(int) dragPosition[1], 1, 1, currentCell);

				float delta = cellLayout.computeDragOffset(dragPosition[0],
						currentCell);

				boolean prev = isBefore(currentCell, dragStartCell);

				if (delta < 0) {
					if (prev) {
						if (currentCell[0] == 0) {
							if (currentCell[1] > 0) {
								currentCell[1] = currentCell[1] - 1;
								currentCell[0] = 2;
							} else {
								skipMove = true;
							}
						} else {
							currentCell[0] = currentCell[0] - 1;
						}
					}
				} else if (delta > 0) {
					if (!prev) {
						if (currentCell[0] == 2) {
							currentCell[1] = currentCell[1] + 1;
							currentCell[0] = 0;
						} else {
							currentCell[0] = currentCell[0] + 1;
						}
					}
				} else {
					skipMove = true;
				}

				// No shift when the adjusted target is the empty slot itself.
				if (!skipMove) {
					if ((currentCell[0] == dragStartCell[0])
							&& (currentCell[1] == dragStartCell[1])) {
						skipMove = true;
					}
				}
			}

			if (!skipMove) {
				int mode = 250;

				int deltaX = 0;

				float translationX = 0;

				View dropChildView = cellLayout.getChildAtCell(currentCell[0],
						currentCell[1]);
				if (dropChildView != null) {
					// Target after the slot: walks forward from the cell after the slot to the
					// target, moving each child into the slot, whose old cell becomes the new
					// slot; e.g. slot (1,0), target (0,1) moves (2,0) to (1,0) and (0,1) to (2,0).
					if ((currentCell[1] > dragStartCell[1])
							| ((currentCell[1] == dragStartCell[1]) && (currentCell[0] > dragStartCell[0]))) {
						// When the slot is in the last column, the first cell after it is on the
						// next row.
						int startingY = (dragStartCell[0] >= cellLayout
								.getCountX() - 1) ? (dragStartCell[1] + 1)
								: (dragStartCell[1]);
						for (int y = startingY; y <= currentCell[1]; y++) {
							int startingX1 = (y == dragStartCell[1]) ? dragStartCell[0] + 1
									: 0;

							int endingX = (y < currentCell[1]) ? (cellLayout
									.getCountX() - 1) : currentCell[0];

							for (int x = startingX1; x <= endingX; x++) {
								dropChildView = cellLayout.getChildAtCell(x, y);
								if (cellLayout.animateChildToPosition(dropChildView,
										dragStartCell[0], dragStartCell[1],
										mode, deltaX, true, true)) {
									dragStartCell[0] = x;
									dragStartCell[1] = y;
									deltaX += translationX;
									translationX *= 0.9;
								}
							}
						}
					} else {
						// Target before the slot: walks backward the same way, e.g. slot (0,1),
						// target (1,0) moves (2,0) to (0,1) and (1,0) to (2,0), leaving the slot
						// at (1,0).
						int startingY = (dragStartCell[0] == 0) ? (dragStartCell[1] - 1)
								: dragStartCell[1];

						while (startingY >= currentCell[1]) {
							int startingX1 = (startingY == dragStartCell[1]) ? dragStartCell[0]
									: cellLayout.getCountX();

							int startingX = startingX1 - 1;

							int endingX = (startingY > currentCell[1]) ? 0
									: currentCell[0];

							for (int x = startingX; x >= endingX; x--) {
								dropChildView = cellLayout.getChildAtCell(x,
										startingY);
								if (cellLayout.animateChildToPosition(dropChildView,
										dragStartCell[0], dragStartCell[1],
										mode, deltaX, true, true)) {
									dragStartCell[0] = x;
									dragStartCell[1] = startingY;
									deltaX += translationX;
									translationX *= 0.9;
								}
							}

							startingY--;
						}
					}
				}

			}
			// The add button comes back only once no drag is open.
			if (!isDragging && canAddItem()) {
				addAddButton();
			}
		}
	};

	/**
	 * Builds one item per workspace page with id equal to its index, marking home and focus; with
	 * no pages it returns false and leaves the workspace enabled.
	 */
	public boolean populate(final int screenId) {
		currentScreen = screenId;
		defaultScreen = workspace.getDefaultScreen();
		boolean populate = false;
		int size = workspace.getChildCount();
		if (size > 0) {
			populate = true;
			for (int i = 0; i < size; i++) {
				ScreenManagerWorkspaceItem item = createItem(i);
				if (i == defaultScreen) {
					item.setHome(2001);
				}
				if (i == currentScreen) {
					item.setFocus(3001);
				}

				item.setCellThumb((CellLayout) workspace.getChildAt(i));
				cellLayout.addToCell(item, i, i,
						ScreenManagerGrid.layoutParamsAt(i), true);
			}
			if (canAddItem()) {
				addAddButton();
			}

			// The workspace stays disabled while the manager is shown; release enables it again.
			launcher.setWorkspaceEnabled(false);
			FirebaseTracker.getInstance().track("homepage_pinch_screen_manager");
		}

		return populate;
	}

	/**
	 * Must run before populate or any click, which all use the stored workspace.
	 */
	public void attach(DragController dragController, Workspace workspace) {
		setup(dragController);
		this.workspace = workspace;
		defaultScreen = workspace.getDefaultScreen();
		currentScreen = workspace.getCurrentScreen();
	}

	public void release() {
		// Undoes populate: removes the button through removeAddButton so hasAddButton is cleared,
		// ends any drag, cancels pending shifts and re-enables the workspace.
		setOnClickListener(null);
		removeAddButton();
		workspace.invalidate();
		cellLayout.removeAllViews();
		clearThumbs();

		draggingView = null;
		isDragging = false;
		reorderAnimator.reset();

		launcher.setWorkspaceEnabled(true);
	}

	public boolean isDragging() {
		return isDragging;
	}

	/**
	 * Unbinds each item from its page CellLayout.
	 */
	public void clearThumbs() {
		int count = cellLayout.getChildrenLayout().getChildCount();

		for (int i = 0; i < count; i++) {
			View child = cellLayout.getChildrenLayout().getChildAt(i);
			if (child instanceof ScreenManagerWorkspaceItem) {
				((ScreenManagerWorkspaceItem) child).setCellThumb(null);
			}
		}
	}

}

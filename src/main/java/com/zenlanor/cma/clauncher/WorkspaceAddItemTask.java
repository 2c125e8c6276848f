/*
 * Runs the tail of a drop onto the workspace. It adds the dropped item through the launcher
 * according to its type, tells the target layout the drop is finished, and refreshes both the next
 * workspace layout and the hotseat layout.
 */
package com.zenlanor.cma.clauncher;

class WorkspaceAddItemTask implements Runnable {
	final Workspace workspace;

	final ComponentItem itemData;

	final ItemInfo itemInfo;

	final long dropTime;

	final int screen;

	final CellLayout targetLayout;

	WorkspaceAddItemTask(final Workspace workspace, final ComponentItem itemData, final ItemInfo itemInfo, final long dropTime,
			final int screen, final CellLayout targetLayout) {
		this.workspace = workspace;
		this.itemData = itemData;
		this.itemInfo = itemInfo;
		this.dropTime = dropTime;
		this.screen = screen;
		this.targetLayout = targetLayout;
	}

	public void run() {
		// Type 1 is added by its component, and type 4 is added as a NamedComponentItem. Any other
		// type throws before onDropFinished or the refreshes run.
		switch (itemData.itemType) {
		case 1:
			workspace.launcher.addItem(itemData.component, dropTime, screen, workspace.dropTarget, null);
			break;
		case 4:
			final ItemInfo widgetInfo = itemInfo;
			final int spanXy = widgetInfo.spanX;
			final int spanYy = widgetInfo.spanY;
			workspace.launcher.addItem(((NamedComponentItem) itemData), dropTime, screen, workspace.dropTarget, null);
			break;
		default:
			throw new IllegalStateException(new StringBuilder("Unknown item type: ").append(itemData.itemType).toString());
		}
		targetLayout.onDropFinished();
		HotseatCellLayout hotSeatlayout = workspace.launcher.getHotseat().getLayout();
		workspace.refreshLayout(workspace.getNextLayout(), itemInfo.cellX, itemInfo.cellY);
		workspace.refreshLayout(hotSeatlayout, -1, -1);
	}
}

/*
 * List adapter that hands out each item's own prebuilt SwitchBase view, sized to the cell
 * dimensions the drag grid reports.
 */
package com.zenlanor.cma.clauncher.menu.switches;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.zenlanor.cma.DataListAdapter;

/**
 * class SwitchesAdapter
 * 
 */
public class SwitchesAdapter extends DataListAdapter {

	/**
	 * 网格布局视图引用
	 */
	private SwitchesDragGridView grid;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            Context
	 * @param grid
	 *            SwitchesDragGridView
	 */
	public SwitchesAdapter(Context context, SwitchesDragGridView grid) {
		this.grid = grid;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Items must be SwitchBase; views come from the items themselves, so convertView is not
		// reused.
		SwitchBase mSwitch = (SwitchBase) getItems().get(position);
		View view = mSwitch.getView();
		// Cell size is reapplied on every call from the grid's current width and height.
		view.setLayoutParams(new AbsListView.LayoutParams(grid.getItemWidth(), grid
				.getItemHeight()));
		if (mSwitch.getType() == SwitchStyle.COMMON_SETTING
				&& grid.getState() == SwitchesDragGridView.DragMode.EDIT) {
			grid.getNumColumns();
		}
		return view;
	}

}

/*
 * Base adapter backed by a mutable list of GridItem. Subclasses supply getView, and the drag
 * animation listeners reorder the live list and then call notifyDataSetChanged.
 */
package com.zenlanor.cma;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class DataListAdapter extends BaseAdapter {

	protected List<GridItem> items = new ArrayList<GridItem>();
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes whenever it is moved.
		return position;
	}
	
	/**
	 * Returns the list itself, so changes through it reach the adapter and show once
	 * notifyDataSetChanged is called.
	 */
	public List<GridItem> getItems() {
		return this.items;
	}
}

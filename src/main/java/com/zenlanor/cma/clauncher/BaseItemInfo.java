/*
 * Keeps an item's stored record and its registered listeners in step. onAdded and onRemoved first
 * write the change through the subclass's abstract write hooks, then tell every listener, then
 * send each one a release notice. addItemQuietly does only the writes. setTitle passes the new
 * title to the listeners, and writeToValues adds the title to the values the superclass writes.
 */
package com.zenlanor.cma.clauncher;

import android.content.ContentValues;

import java.util.ArrayList;

public abstract class BaseItemInfo extends SortableApp {
	public boolean isNew;
	public boolean isSelected;
	public boolean isDirty = false;
	public boolean isLoaded = false;
	/**
	 * Listeners are called in list order by each notifying method; clearListeners empties the
	 * list.
	 */
	ArrayList<ItemListener> listeners = new ArrayList<ItemListener>();

	public void onAdded(ItemInfo info) {
		// The item is written as removed and then added, so adding an item already present leaves
		// one record rather than two.
		writeRemoved(info);
		writeAdded(info);
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onItemAdded(info);
		}
		// The release notice goes out only after every listener has heard of the add.
		notifyListenersReleased();
	}

	/**
	 * Like onAdded, but no listener is told: for an item whose view is already back in place.
	 */
	public void addItemQuietly(ItemInfo info) {
		writeRemoved(info);
		writeAdded(info);
	}

	void notifyListenersReleased() {
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onReleased();
		}
	}

	public void onRemoved(ItemInfo info) {
		writeRemoved(info);
		writeUpdated(info);
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onItemRemoved(info);
		}
		notifyListenersReleased();
	}

	protected abstract void writeRemoved(ItemInfo info);

	protected abstract void writeUpdated(ItemInfo info);

	protected abstract void writeAdded(ItemInfo info);

	protected abstract int getItemType();

	public void setTitle(CharSequence title) {
		this.title = title;
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onTitleChanged(title);
		}
	}

	@Override
	void writeToValues(ContentValues values) {
		super.writeToValues(values);
		// title must be non-null here, since toString is called on it.
		values.put("title", title.toString());
	}

	@Override
	void clearListeners() {
		listeners.clear();
	}

	interface ItemListener {
		void onItemAdded(ItemInfo info);

		void onItemRemoved(ItemInfo info);

		void onTitleChanged(CharSequence charSequence);

		void onReleased();
	}
}

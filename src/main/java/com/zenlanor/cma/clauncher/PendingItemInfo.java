package com.zenlanor.cma.clauncher;

import android.content.ContentValues;

/**
 * Abstract item whose concrete class name is stored as its intent when saved.
 */
abstract public class PendingItemInfo extends ItemInfo {
	public PendingItemInfo() {
		// Every pending item has item type 5.
		this.itemType = 5;
	}

	@Override
    void addToContentValues(ContentValues values) {
		super.addToContentValues(values);
		// Saves the concrete subclass name in the intent column.
		values.put("intent", this.getClass().getName());
	}
	public int getSpanX(){
		return spanX;
	}
	public int getSpanY() {
		return spanY;
	}
	public int getContainerId(){
		// Always -1 for pending items.
		return -1;
	}
}

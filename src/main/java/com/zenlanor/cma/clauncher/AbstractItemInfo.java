package com.zenlanor.cma.clauncher;

import android.content.ContentValues;

/**
 * Abstract item whose concrete class name is stored as its intent when saved.
 */
abstract public class AbstractItemInfo extends ItemInfo {
	public AbstractItemInfo() {
		// Every pending item has item type 5.
		this.itemType = 5;
	}

	@Override
    void writeToValues(ContentValues values) {
		super.writeToValues(values);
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

/*
 * Folder item of type 2 whose contents are a list of shortcuts, kept in step through the base
 * class's added and removed callbacks.
 */
package com.zenlanor.cma.clauncher;

import java.util.ArrayList;

public class WorkspaceFolderInfo extends BaseItemInfo {
    public ArrayList<ShortcutInfo> folderItems = new ArrayList<ShortcutInfo>();

    public WorkspaceFolderInfo() {
        itemType = 2;
    }
    
    /**
     * Items that are added or removed are cast to ShortcutInfo, so any other type throws
     * ClassCastException. Updates only check the type and leave the list unchanged.
     */
    @Override
    protected void writeAdded(ItemInfo updateItemInfo) {
        folderItems.add((ShortcutInfo)updateItemInfo);
    }

    @Override
    protected void writeUpdated(ItemInfo updateItemInfo) {
        if (!(updateItemInfo instanceof ShortcutInfo)) {
            throw new IllegalArgumentException("WorkspaceFolderInfo's item type must be ShortcutInfo");
        }
    }

    @Override
    protected void writeRemoved(ItemInfo updateItemInfo) {
        folderItems.remove((ShortcutInfo)updateItemInfo);
    }
    
    @Override
	protected int getItemType() {
    	return folderItems.size();
	}
    
}

package com.zenlanor.cma.clauncher;

import java.util.ArrayList;

/**
 * A folder of the app drawer (item type 1, source 1). Its apps keep the folder's id as container.
 */
public class ShortcutFolderInfo extends BaseItemInfo {
    public ArrayList<AppInfo> contents = new ArrayList<AppInfo>();

    public ShortcutFolderInfo() {
        itemType = 1;
        sourceType = 1;
        container = CONTAINER_DRAWER;
    }

    @Override
    protected void writeAdded(ItemInfo info) {
        AppInfo app = (AppInfo) info;
        app.container = id;
        contents.add(app);
    }

    @Override
    protected void writeRemoved(ItemInfo info) {
        contents.remove(info);
    }

    @Override
    protected void writeUpdated(ItemInfo info) {
    }

    @Override
    protected int getItemType() {
        return contents.size();
    }

    /**
     * The same folder as a desktop/hotseat folder: one shortcut per app, same title and type.
     */
    public WorkspaceFolderInfo toBaseInfo() {
        WorkspaceFolderInfo folder = new WorkspaceFolderInfo();
        folder.title = title;
        folder.folderType = folderType;
        folder.typeId = typeId;
        for (int i = 0; i < contents.size(); i++) {
            ShortcutInfo shortcut = contents.get(i).toShortcutInfo();
            shortcut.cellX = i;
            folder.folderItems.add(shortcut);
        }
        return folder;
    }
}

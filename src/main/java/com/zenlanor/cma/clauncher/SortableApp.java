package com.zenlanor.cma.clauncher;

/**
 * An entry of the app drawer: an app (AppInfo, item type 0) or a drawer folder
 * (ShortcutFolderInfo, item type 1). appIndex orders the drawer.
 */
public abstract class SortableApp extends ItemInfo {
    /** Set while the first-run sorter has already given the entry a place. */
    public boolean placed;
    /** Set for the apps listed as popular ("hot") by the first-run sort. */
    public boolean hot;

    public SortableApp() {
    }

    SortableApp(ItemInfo info) {
        super(info);
    }
}

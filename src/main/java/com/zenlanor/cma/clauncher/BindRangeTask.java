/*
 * Runnable that has the bind callbacks bind the single item at index, passed as the range from
 * index to index + 1; null callbacks make it do nothing.
 */
package com.zenlanor.cma.clauncher;

import java.util.ArrayList;

class BindRangeTask implements Runnable {
    final LauncherModel.BindCallbacks calls;
    final ArrayList items;
    final int          index;

    BindRangeTask(FolderCategoryManager folderCategoryManager,
    		LauncherModel.BindCallbacks calls, ArrayList items, int i) {
        this.calls = calls;
        this.items = items;
        this.index = i;
    }

    @Override
    public void run() {
        if (calls != null) calls.bindItems(items, index, index + 1);
    }
}

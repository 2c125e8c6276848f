/*
 * Runnable that stores a color as the folder icon title's default text color, then applies it as
 * the current text color.
 */
package com.zenlanor.cma.clauncher;

class FolderColorTask implements Runnable {
    final FolderIcon icon;
    final int color;

    FolderColorTask(CellLayoutChildHolder holder, FolderIcon icon, int color) {
        this.icon = icon;
        this.color = color;
    }

    @Override
    public void run() {
        icon.mTitle.defaultTextColor = color;
        icon.mTitle.setTextColor(color);
    }
}

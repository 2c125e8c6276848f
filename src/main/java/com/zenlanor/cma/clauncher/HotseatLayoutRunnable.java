/*
 * Deferred run of Hotseat.animateOtherChildren twice: over the workspace's current page with cell
 * -1,-1, then over the hotseat layout with the folder icon's own cellX and cellY.
 */
package com.zenlanor.cma.clauncher;

class HotseatLayoutRunnable implements Runnable {
    final Hotseat hotseat;
    final FolderIcon folderIcon;

    HotseatLayoutRunnable(Hotseat owner, FolderIcon icon) {
        hotseat = owner;
        folderIcon = icon;
    }

    public void run() {
        CellLayout cellLayout = hotseat.launcher.getWorkspace().getCurrentLayout();
        Hotseat.animateOtherChildren(hotseat, cellLayout, -1, -1);
        // The local shadows the field with the same reference, so both calls use the one Hotseat.
        Hotseat hotseat = this.hotseat;
        Hotseat.animateOtherChildren(hotseat, hotseat.hotseatLayout, folderIcon.mInfo.cellX, folderIcon.mInfo.cellY);
    }
}

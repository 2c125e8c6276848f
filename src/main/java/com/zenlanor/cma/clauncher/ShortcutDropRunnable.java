package com.zenlanor.cma.clauncher;

/**
 * Finishes a drop on the home shortcut target. It ends the drag, acts on the target's dropState,
 * then restores the label colour and the icon transition.
 */
class ShortcutDropRunnable implements Runnable {
    final HomeShortcutDropTarget hostTarget;
    final DropTarget.DragObject dropItem;

    ShortcutDropRunnable(HomeShortcutDropTarget shortcutDropTarget, DropTarget.DragObject item) {
        hostTarget = shortcutDropTarget;
        dropItem = item;
    }

    public void run() {
        // Runs from the target's onDrop: the drag controller ends the drag right after it.
        switch (hostTarget.dropState) {
            case 1002:
                hostTarget.animateToTarget(dropItem);
                break;
            case 1003:
                if (dropItem.dragSource instanceof AppsCustomizePagedView) {
                    ((AppsCustomizePagedView) dropItem.dragSource).cancelItemDrop((BaseItemInfo) dropItem.dragInfo);
                } else {
                    hostTarget.animateToTarget(dropItem);
                }
                break;
            case 1004:
                dropItem.dropAllowed = false;
                hostTarget.launcher.getHotseat().onDropExternal(dropItem.dragInfo, dropItem, hostTarget.launcher.getIconCache());
                hostTarget.animateToTarget(dropItem);
                break;
            case 1005:
                Launcher launcher = hostTarget.launcher;
                if (launcher != null) {
                    dropItem.dragView = launcher.createDragView((ItemInfo) dropItem.dragInfo);
                    break;
                }
                break;
            case 1006:
                dropItem.dropAllowed = false;
                break;
        }
        // This runs for every state, including values with no case. As an ARGB int, -1 is
        // 0xFFFFFFFF, opaque white.
        hostTarget.label.setTextColor(-1);
        if (hostTarget.currentDrawable != null) {
            hostTarget.currentDrawable.resetTransition();
        }
    }
}

/*
 * Carries out a drop on the home shortcut drop target according to the target's dropState, then
 * restores the target's label colour and transition drawable. Codes 1002 to 1006 each pick one
 * outcome: animate to the target, cancel a drop that came from the all-apps view, place the item
 * into the hotseat, rebuild the drag view, or refuse the drop. Any other value only resets the
 * visuals.
 */
package com.zenlanor.cma.clauncher;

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
                // Drags that began in the apps view are cancelled there instead of animating to
                // the target.
                if (dropItem.dragSource instanceof AppsCustomizePagedView) {
                    ((AppsCustomizePagedView) dropItem.dragSource).cancelItemDrop((BaseItemInfo) dropItem.dragInfo);
                } else {
                    hostTarget.animateToTarget(dropItem);
                }
                break;
            case 1004: {
                // Marks the drop as not allowed before the hotseat takes the item.
                dropItem.dropAllowed = false;
                Hotseat hotseat = hostTarget.launcher.getHotseat();
                Object item = dropItem.dragInfo;
                if (item instanceof ShortcutInfo) {
                    // The dock gets a copy with a row of its own; animateToTarget then takes the
                    // dragged item off the desktop.
                    ShortcutInfo source = (ShortcutInfo) item;
                    ShortcutInfo copy = new ShortcutInfo();
                    copy.itemType = source.itemType;
                    copy.title = source.title;
                    copy.intent = source.intent;
                    copy.code = source.code;
                    // Only type, title, intent and code are copied and the span is forced to 1 by
                    // 1; the source's id and cell are not carried over.
                    copy.spanX = copy.spanY = 1;
                    item = copy;
                }
                // The dock's free end cell opens as the gap the item drops into.
                dropItem.x = hotseat.getWidth() - 1;
                dropItem.y = hotseat.getHeight() / 2;
                // onDragOver runs before onDropExternal with the same faked point, the order a
                // real drag over the hotseat follows.
                hotseat.onDragOver(dropItem);
                hotseat.onDropExternal(item, dropItem, hostTarget.launcher.getIconCache());
                hostTarget.animateToTarget(dropItem);
                break;
            }
            case 1005:
                Launcher launcher = hostTarget.launcher;
                // With no launcher the existing drag view is left as it was.
                if (launcher != null) {
                    dropItem.dragView = launcher.createDragView((ItemInfo) dropItem.dragInfo);
                    break;
                }
                break;
            case 1006:
                dropItem.dropAllowed = false;
                break;
        }
        // -1 is opaque white as an ARGB int; this reset and the drawable's resetTransition run
        // after every case.
        hostTarget.label.setTextColor(-1);
        if (hostTarget.currentDrawable != null) {
            hostTarget.currentDrawable.resetTransition();
        }
    }
}

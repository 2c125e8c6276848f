package com.zenlanor.cma.clauncher;

/**
 * Finishes a drop on a home-shortcut target once the item reached it.
 */
class AnimationEndListener implements Runnable {
    final HomeShortcutDropTarget target;
    final DropTarget.DragObject dragObject;

    AnimationEndListener(HomeShortcutDropTarget target, DropTarget.DragObject dragObject) {
        this.target = target;
        this.dragObject = dragObject;
    }

    @Override
    public void run() {
        target.completeDrop(dragObject);
    }
}

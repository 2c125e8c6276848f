package com.zenlanor.cma.clauncher;

import android.view.View;

/**
 * Where a drag starts. It hears how the drag ended so it can put the item back.
 */
public interface DragSource {
    /**
     * target is the view that took the drop, or null; success tells whether it did.
     */
    void onDropCompleted(View target, DropTarget.DragObject dragObject, boolean success);

    /** A drop target under the pointer turned active or inactive; sources that show nothing for it ignore it. */
    default void setDropTargetActive(HomeShortcutDropTarget target, DropTarget.DragObject dragObject, boolean active) {
    }
}

package com.zenlanor.cma.clauncher;

import android.graphics.Rect;

/**
 * A view that can take a dragged item. The DragController finds it by its hit rect in drag-layer
 * coordinates and tells it where the item is.
 */
public interface DropTarget {

    /** The state of one drag, handed to every target and to the source. */
    class DragObject {
        /** Pointer position relative to the target. */
        public int x = -1;
        public int y = -1;
        /** Where the pointer sits inside the dragged icon. */
        public int xOffset = -1;
        public int yOffset = -1;
        /** Set when the item is dropped or the drag is cancelled. */
        public boolean dragComplete;
        public boolean cancelled;
        public boolean dropped;
        public boolean restored;
        public boolean keepDragState;
        public boolean accepted;
        public boolean highlighted;
        public boolean hoverActive;
        public boolean restoreOnDrop;
        public boolean dropAllowed = true;
        public boolean fromWorkspace;
        public boolean fromFolder;
        /** The view that follows the pointer. */
        public DragRegionView dragView;
        /** The item that is dragged. */
        public Object dragInfo;
        public DragSource dragSource;
        /** Runs after the drop animation. */
        public Runnable postAnimationRunnable;

        public DragObject() {
        }
    }

    boolean isDropEnabled();

    boolean acceptDrop(DragObject dragObject);

    void onDrop(DragObject dragObject);

    void onDragEnter(DragObject dragObject);

    void onDragOver(DragObject dragObject);

    void onDragExit(DragObject dragObject);

    /** Another target to hand the drop to, or null. */
    DropTarget getDropTargetDelegate(DragObject dragObject);

    void getHitRect(Rect outRect);

    void getLocationInDragLayer(int[] loc);

    int getLeft();

    int getTop();
}

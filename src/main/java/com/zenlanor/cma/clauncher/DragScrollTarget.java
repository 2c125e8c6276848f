package com.zenlanor.cma.clauncher;

/**
 * A view that scrolls while a dragged item rests at its side edges.
 */
public interface DragScrollTarget {
    void scrollLeft();

    void scrollRight();

    void stopScroll();

    /** Whether a drag at (x, y) may scroll this target; direction 0 is left, 1 right. */
    boolean isEdgeScrollable(DropTarget.DragObject dragObject, int x, int y, int direction);
}

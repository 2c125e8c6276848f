/*
 * Declares a class whose only constructor takes an x and y touch offset.
 */
package com.zenlanor.cma.clauncher;

public class DragBounds {
    public DragBounds(int touchOffsetX, int touchOffsetY) {
    }
}

/*
 * Item info that only sets a span of spanX by spanY cells.
 */
package com.zenlanor.cma.clauncher;

public class NonDroppableItem extends ItemInfo {
    public NonDroppableItem(int spanX, int spanY) {
        this.spanX = spanX;
        this.spanY = spanY;
    }
}

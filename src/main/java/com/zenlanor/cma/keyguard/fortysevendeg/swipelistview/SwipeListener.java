/*
 * Callbacks a swipe list reports: dismissed positions and an item being opened.
 */
package com.zenlanor.cma.keyguard.fortysevendeg.swipelistview;

public interface SwipeListener {
	void onDismiss(int[] reverseSortedPositions);
    void onOpened(int position, int state, boolean openStateChanged);
}

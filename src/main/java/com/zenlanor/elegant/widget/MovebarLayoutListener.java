/*
 * Waits for the move bar's image to be laid out, stores its measured size on the bar, and
 * recomputes the bar's matrix.
 */
package com.zenlanor.elegant.widget;

import android.view.ViewTreeObserver;

class MovebarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final WallpaperBrowseMovebar movebar;

	MovebarLayoutListener(WallpaperBrowseMovebar movebar) {
		this.movebar = movebar;
	}

	@Override
	public void onGlobalLayout() {
		// The listener is removed first, so this runs once rather than on every layout pass.
		movebar.barImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		movebar.viewHeight = movebar.barImage.getHeight();
		movebar.viewWidth = movebar.barImage.getWidth();
		WallpaperBrowseMovebar.updateBarMatrix(movebar);
	}
}

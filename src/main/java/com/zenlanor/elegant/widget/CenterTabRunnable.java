/*
 * Scrolls the tab indicator so the given tab sits centered, then clears the indicator's pending
 * scroll reference.
 */
package com.zenlanor.elegant.widget;

import android.view.View;

class CenterTabRunnable implements Runnable {
	final TabPageIndicator indicator;

	final View tabView;

	CenterTabRunnable(TabPageIndicator indicator, View tabView) {
		this.indicator = indicator;
		this.tabView = tabView;
	}

	@Override
	public void run() {
		// Example: tab left 500, indicator width 400, tab width 100 gives 500 - 150 = 350.
		final int scrollPos = tabView.getLeft()
				- (indicator.getWidth() - tabView.getWidth()) / 2;
		indicator.smoothScrollTo(scrollPos, 0);
		indicator.scrollToTabRunnable = null;
	}
}

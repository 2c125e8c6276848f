/*
 * Posted with a 500 ms delay by BottomMenuView to clear its click lock, so the menu accepts taps
 * again.
 */
package com.zenlanor.cma.allapp.bottom;

/** 重置菜单点击锁 **/
class ClickLockReset implements Runnable {

	final BottomMenuView view;

	ClickLockReset(BottomMenuView bottomMenuView) {
		this.view = bottomMenuView;
	}

	@Override
	public void run() {
		view.clickLocked = false;
	}
}

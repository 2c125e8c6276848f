/*
 * Scrolls a folder's contents and scrolls itself while a drag hovers near its top or bottom edge.
 * The owning Folder is attached with setFolder, and the view forwards scroll offsets and touch
 * events to it. onDragOver takes pointer coordinates and posts ScrollRunnable on the view's
 * Handler, which moves the scroll step by step until a limit is reached or the pointer leaves the
 * edge band. scrollState marks a pending or running scroll so that only one runnable is queued,
 * and stopAutoScroll cancels it.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.zenlanor.cma.OverScrollView;
import com.zenlanor.cma.clauncher.Folder.FolderDropCallback;

public class DragScrollView extends OverScrollView implements FolderDropCallback {
	private final int[] location = new int[2];
	/**
	 * Height in pixels of the top and bottom bands that trigger auto-scroll.
	 */
	private int edgeSize;
	private Folder folder;
	private ScrollRunnable scrollRunnable = new ScrollRunnable();
	private Handler handler;
	private Launcher launcher;
	/**
	 * 0 when idle and 1 once an auto-scroll is posted. It stays 1 after the runnable stops at a
	 * limit, until the pointer reaches the middle band or stopAutoScroll runs.
	 */
	private int scrollState = 0;
	private int scrollStep;
	/**
	 * Stays false until the drag first passes through the middle band or enableScroll is called,
	 * so a drag that starts inside an edge band does not scroll at once.
	 */
	private boolean scrollEnabled;

	public DragScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		launcher = (Launcher) context;
		Resources resources = getResources();
		edgeSize = resources.getDimensionPixelSize(R.dimen.fast_fling_threshold);

		handler = new Handler();
		scrollStep = 6;
		// Step per 10 ms tick: 6 px, or 9 px (6 × 1.5) on screens above 320 dpi.
		if (LauncherApplication.densityDpi > 320)
			scrollStep = (int) (scrollStep * 1.5);
	}

	private int getChildHeight() {
		View view = getChildAt(0);
		return view.getHeight();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		if (folder != null)
			folder.onScrollOffsetChanged(l, t, oldl, oldt, scrollYOffset);
		super.onScrollChanged(l, t, oldl, oldt);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (folder != null) {
			GestureDetector detector = folder.gestureDetector;
			if (detector != null) {
				// The folder's gesture detector sees each event first; the event goes to the
				// superclass either way.
				if (!detector.onTouchEvent(event)) {
					return super.onTouchEvent(event);
				}
			}
		}
		return super.onTouchEvent(event);
	}

	public void setFolder(Folder folder) {
		this.folder = folder;
	}

	public void setScrollYOffset(int offset) {
		scrollYOffset = offset;
		// Scrolling to -offset makes -scrollYOffset the top limit that onDragOver and
		// ScrollRunnable check.
		scrollTo(0, -offset);
	}

	@Override
	public void onDragOver(int x, int y, DropTarget dropTarget) {
		// Acts only while this folder is the current drop target and no open or close animation
		// runs (Folder.isOpen is true only during those animations).
		if (null == folder)
			return;
		if (folder != dropTarget)
			return;
		if (folder.isOpen)
			return;
		launcher.getDragLayer().getLocationInDragLayer(this, location);
		int scrollViewHeight = getHeight();
		// Converts y into this view's coordinates: a pointer at 300 with the view's top at 250 in
		// the drag layer gives 50.
		y -= location[1];
		if (y > 0) {
			FolderIcon.isDropTarget();
		}
		if (y > 0 && y < edgeSize) {
			if (scrollState == 0 && getScrollY() > -scrollYOffset
					&& scrollEnabled) {
				Log.i("app", "向上滑-->mScrollY=" + getScrollY());
				scrollState = 1;
				scrollRunnable.setDirection(0);
				handler.postDelayed(scrollRunnable, 500);
			}
		} else if (y > scrollViewHeight - edgeSize) {
			if (scrollState == 0
					&& getScrollY() + getHeight() < getChildHeight()
					&& scrollEnabled) {
				Log.i("app", "向下滑-->scrollY=" + getScrollY()
						+ " scrollheight=" + getHeight() + " childHeight="
						+ getChildHeight());
				scrollState = 1;
				scrollRunnable.setDirection(1);
				handler.postDelayed(scrollRunnable, 500);
			}
		} else {
			Log.i("app", "不滑动");
			if (scrollState == 1)
				stopAutoScroll();
			scrollEnabled = true;
		}
	}

	public void stopAutoScroll() {
		scrollState = 0;
		handler.removeCallbacks(scrollRunnable);
	}

	public void enableScroll() {
		scrollEnabled = true;
	}

	private class ScrollRunnable implements Runnable {
		private int direction;

		@Override
		public void run() {
			if (direction == 0) {
				if (getScrollY() <= -scrollYOffset)
					return;
				scrollBy(0, -scrollStep);
			} else {
				int scrollY = getScrollY();
				// Downward scrolling stops once the visible bottom reaches the child's bottom, for
				// example scrollY 400 plus height 600 against a child height of 1000.
				if (scrollY + getHeight() >= getChildHeight())
					return;
				scrollBy(0, scrollStep);
			}
			handler.postDelayed(scrollRunnable, 10);
		}

		void setDirection(int direction) {
			this.direction = direction;
		}
	}

}

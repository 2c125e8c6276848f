package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;
import com.zenlanor.cma.SystemUtils;
import com.zenlanor.cma.ToastUtils;
import com.zenlanor.cma.browser.TrendingManager;

/**
 * A PagedView that is aware of special-case interactions with drag-n-drop items.
 */
public abstract class PagedViewWithDraggableItems extends PagedView implements
		View.OnLongClickListener {

	public PagedViewWithDraggableItems(Context context) {
		this(context, null);
	}

	public PagedViewWithDraggableItems(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagedViewWithDraggableItems(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.launcher = (Launcher) context;
		// An upward swipe longer than this distance requests the bottom menu
		dragThreshold = SystemUtils.getScreenHeight(launcher) / 16;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Any exception is swallowed, and the event is then not intercepted.
		try {
			if (launcher == null) {
				return super.onInterceptTouchEvent(ev);
			}
			final int action = ev.getActionMasked();
			switch (action) {
			case MotionEvent.ACTION_DOWN: {
				final int pointerIndex = 0; // Always 0, until we implement multitouch
				final int pointerId = ev.getPointerId(pointerIndex);
				touchDownX = ev.getX(pointerIndex);
				touchDownY = ev.getY(pointerIndex);
				// A new touch may start a new long-press drag.
				longPressConsumed = false;
				break;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				final int pointerIndex = 0; // Always 0, until we implement multitouch
				final int pointerId = ev.getPointerId(pointerIndex);
				// Needs a single pointer with id 0 whose Y has risen by at least dragThreshold
				// since ACTION_DOWN. The event still goes to super afterwards.
				if (launcher != null && ev.getPointerCount() == 1 && pointerId == 0
						&& ev.getY() - touchDownY <= -dragThreshold) {
					AppsCustomizePagedView appsCustomizePagedView = launcher.appsCustomizeContent;
					if (AppsCustomizePagedView.isBottomMenuEnabled()) {
						launcher.getBottomMenu();
					}
				}
				break;
			default:
				break;
			}
			return super.onInterceptTouchEvent(ev);
		} catch (Exception e) {
			return false;
		}
	}

	private float touchDownX;

	private float touchDownY;

	private Launcher launcher;
	float dragThreshold;

	private boolean longPressConsumed;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			return super.onTouchEvent(event);
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	protected void onTouchMove(MotionEvent ev) {
		float deltaX = Math.abs(ev.getX() - touchDownX);
		float deltaY = Math.abs(ev.getY() - touchDownY);

		// Purely vertical movement returns before atan, so it never
		// divides by zero.
		if (Float.compare(deltaX, 0F) == 0) {
			if (deltaY > this.touchSlop) {
				cancelPageLongPress();
			}
			return;
		}

		float theta = (float) Math.atan(deltaY / deltaX);

		int touchSlop = this.touchSlop;
		if (deltaX > touchSlop || deltaY > touchSlop) {
			cancelPageLongPress();
		}
		// Angles above 60° do not page. Between 30° and 60° the ratio is 1 + 4·sqrt((θ−30°)/30°).
		// For example, 45° gives about 3.83 and 60° gives 5.
		if (theta > (float) (Math.PI / 3)) {
			return;
		}
		if (theta > (float) (Math.PI / 6)) {
			float extraRatio = (float) Math.sqrt((theta - (float) (Math.PI / 6)) / (float) (Math.PI / 6)) * 4;
			super.onTouchMove(ev, 1 + extraRatio);
		} else {
			onTouchMove(ev, 1);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		if (!v.isInTouchMode()) {
			return false;
		}
		// A long click is refused while the view scrolls to another page.
		if (nextPage != -1) {
			return false;
		}
		if (TrendingManager.getInstance().isLongPressLock()) {
			ToastUtils.show(getContext(), R.string.trending_app_tip_noopenforpress, Toast.LENGTH_SHORT);
			return true;
		}

		return consumeLongClickFlag(v);
	}

	/**
	 * Consume long click flag
	 * 
	 * @return true if this flag has not been consumed before. false if consumed.
	 */
	protected boolean consumeLongClickFlag(View v) {
		// Cleared on each ACTION_DOWN, so one drag starts per touch.
		boolean consumed = longPressConsumed;
		longPressConsumed = true;
		return !consumed;
	}
}

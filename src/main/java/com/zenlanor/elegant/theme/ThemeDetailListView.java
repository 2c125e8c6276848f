/*
 * A ListView whose scrolling can be frozen. While setNeedToStop(true) is in effect, move events
 * are neither intercepted from children nor handled by the list, which returns false for them;
 * down, up and other actions keep their normal behaviour.
 */
package com.zenlanor.elegant.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ThemeDetailListView extends ListView {
	private boolean needToStop = false;

	public ThemeDetailListView(Context context) {
		super(context);
	}

	public ThemeDetailListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ThemeDetailListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE && needToStop) {
			return false;
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
    public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE && needToStop) {
			return false;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Callers toggle this at any time; the flag is checked on each move event.
	 */
	public void setNeedToStop(boolean needToStop) {
		this.needToStop = needToStop;
	}

}

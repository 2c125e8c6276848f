/*
 * Frame that hosts a launcher widget on a workspace page and adds long-press detection, text
 * coloring and page animations. On attach it reads its page from the grandparent CellLayout,
 * reports itself to the page switch listener and colors the first child's text, preferring a theme
 * color over one chosen from wallpaper luminance. Touches are watched in onInterceptTouchEvent,
 * where a delayed LongPressChecker may fire a long click, after which the next event is taken from
 * the children. The page methods ending in 2 forward page changes to a first child that must be a
 * DockbarHost.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.clauncher.animation.AlphaPulseAnimator;
import com.zenlanor.cma.clauncher.animation.BounceAnimator;
import com.zenlanor.cma.clauncher.animation.ViewAnimator;
import com.zenlanor.cma.clauncher.util.SdkVersion;
import com.zenlanor.cma.theme.ThemeManager;

/** 
* 类说明 Widget 中增加点击效果
*/

public class CmaWidgetHostView extends FrameLayout {
	/**
	 * Screen index taken from the CellLayout's cell info, refreshed on each attach.
	 */
	private int page;
	Workspace.PageSwitchListener pageSwitchListener;
	private ViewAnimator pageAnimation;
	private ViewAnimator runningAnimation;
	/**
	 * Fallback text color, used when the theme gives none.
	 */
	int textColor = 0;
	
	public CmaWidgetHostView(Context context){
		this(context,null);
	}
	public CmaWidgetHostView(Context context, AttributeSet attrs){
		super(context, attrs);
		// The cast requires this view to be created with a Launcher context.
		Launcher launcher = (Launcher) context;
		float wallpaperLuminance = PreferencesManager.getInstance().getWallpaperColor();
		// Example: a luminance of 200 picks the cell title color, while 150 and 100 both fall to
		// white.
		if (wallpaperLuminance > 195) {
			textColor = getResources().getColor(R.color.cell_title_color);
		} else if (wallpaperLuminance < 120) {
			textColor = Color.WHITE;
		} else {
			textColor = Color.WHITE;
		}

		 runningAnimation = AlphaPulseAnimator.create(this);
		
		pageAnimation = BounceAnimator.create(this);
		
	}
	
	/**
	 * A theme text color other than -1 overrides the passed color. The first child must be a
	 * TextView or a DockbarHost, or the cast fails.
	 */
	public void applyTextColor(int color){
		
		View firstChild = getChildAt(0);

		TextView textView = null;

		if (firstChild instanceof TextView) {
			textView = (TextView) firstChild;
		} else {
			DockbarHost dockbarWidget = (DockbarHost) firstChild;
			textView = dockbarWidget.getInnerTextViewForDockbar();
		}
		
		if (textView != null) {
			// 判断是否有选中主题文字颜色，如果是就都用选中主题的文字颜色
			int color2 = ThemeManager.getInstance().getCurrentResource()
					.getTextColor();
			if (color2 != -1) {
				textView.setTextColor(color2);
			} else {
				// 有可能View是BubbleTextView，设置文字颜色时需要先赋值给defaultTextColor
				if (textView instanceof BubbleTextView) {
					((BubbleTextView) textView).defaultTextColor = color;
					textView.setTextColor(color);
				} else {
					textView.setTextColor(color);
				}
			}
		}	
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// After a long click has fired, the next event is intercepted once so the children stop
		// receiving the gesture, and the flag is reset.
		if (longPressTriggered) {
			longPressTriggered = false;
			return true;
		}
		
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			longPressTriggered = false;
			if (longPressChecker == null) {
				longPressChecker = new LongPressChecker();
			}
			
			// Records the attach count so the checker can tell whether the view was detached and
			// reattached before the timeout.
			longPressChecker.recordWindowAttachCount();
			postDelayed(longPressChecker, ViewConfiguration.getLongPressTimeout());
			break;
		// Lifting or cancelling before the timeout removes the pending check, so no long click
		// fires.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			longPressTriggered = false;
			if (longPressChecker != null) {
				removeCallbacks(longPressChecker);
			}
			break;
		}
		return false;
	}
	
	@Override
	public void cancelLongPress() {
		// Also drops any pending check so a cancelled press cannot fire late.
		super.cancelLongPress();
		longPressTriggered = false;
		if (longPressChecker != null) {
			removeCallbacks(longPressChecker);
		}
	}

	@Override
	protected void drawableStateChanged() {
		// pressed mirrors the last seen pressed state, so the inner branch runs only on the change
		// into pressed.
		if (isPressed()) {
			if (!pressed) {
				pressed = true;
				if (pageAnimation != null) {
					pageAnimation.isRunning();
				}
			}
		} else {
			if (pressed) {
				pressed = false;
			}
		}
		super.drawableStateChanged();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		// Assumes the grandparent is a CellLayout, whose cell info gives the screen this widget
		// sits on.
		CellLayout.CellInfo cellInfo = ((CellLayout)getParent().getParent())
				.getCellInfo();
		page = cellInfo.screen;
		
		// Without a listener the method stops here, so neither the notification nor the text
		// coloring happens.
		if (pageSwitchListener == null) {
			return;
		}

		pageSwitchListener.onWidgetAttached(this);

		View firstChild = getChildAt(0);

		TextView textView = null;

		if (firstChild instanceof TextView) {
			textView = (TextView) firstChild;
		} else {
			DockbarHost dockbarWidget = (DockbarHost) firstChild;
			textView = dockbarWidget.getInnerTextViewForDockbar();
		}

		if (textView != null) {
			// 判断是否有选中主题文字颜色，如果是就都用选中主题的文字颜色
			int color = ThemeManager.getInstance().getCurrentResource()
					.getTextColor();
			// A theme color other than -1 wins; otherwise the luminance-based textColor is used.
			if (color != -1) {
				textView.setTextColor(color);
			} else {
				textView.setTextColor(textColor);

			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (pageSwitchListener != null) {
			pageSwitchListener.onWidgetDetached(this);
		}

		super.onDetachedFromWindow();
	}

	class LongPressChecker implements Runnable {
		private int attachCount;
		
		@Override
		public void run() {
	
			// Fires only if the view is still attached, has window focus, was not reattached since
			// the down event, and has not already fired.
			if (getParent() != null && hasWindowFocus()
					&& attachCount == getWindowAttachCount() && !longPressTriggered) {
				// Only a handled long click sets the flag that makes onInterceptTouchEvent take
				// the next event.
				if(performLongClick()) {
					longPressTriggered = true;
				}
			} 
		}
		
		public void recordWindowAttachCount() {
			attachCount = getWindowAttachCount();
		}
	}
	
	private boolean longPressTriggered;
	private LongPressChecker longPressChecker;

    @Override
    public int getDescendantFocusability() {
        // Blocking descendants keeps focus on this frame rather than on the widget's children.
        return FOCUS_BLOCK_DESCENDANTS;
    }

	public void setPageSwitchListener(Workspace.PageSwitchListener pageSwitchListener) {
		this.pageSwitchListener = pageSwitchListener;
	}

	boolean pressed = false;
	
	public int getPage() {
		return page;
	}

	/**
	 * 类型：DockbarHost
	 * @param page
	 * @param colCount
	 */
	public void onPageInvisible2(int page, int colCount) {
		// checkChildCount only logs and never stops the call, so a first child must exist and be a
		// DockbarHost.
		checkChildCount("onPageInvisible(int currentPage)");
		DockbarHost dockbarWidget = (DockbarHost)getChildAt(0);
		dockbarWidget.setDockbarPosition(page, colCount);
	}
	
	/**
	 * 类型：DockbarHost
	 * @param page
	 * @param colCount
	 */
	public void onPageVisible2(int page, int colCount){
		checkChildCount("onPageVisible(int currentPage)");
		DockbarHost dockbarWidget = (DockbarHost)getChildAt(0);
		dockbarWidget.setDockbarSize(page, colCount);
	}
	
	/**
	 * 类型：DockbarHost
	 */
	public boolean isNotifyPageChange2(){
		checkChildCount("isNotifyPageChange()");
		DockbarHost dockbarWidget = (DockbarHost)getChildAt(0);
		boolean isDockbarVisible = dockbarWidget.isDockbarVisible();
		return isDockbarVisible;
	}
	
	private void checkChildCount(String method){
		int childCount = getChildCount();
		
		// Having no child or more than one only writes an error log.
		if (childCount == 0) {
			Log.e("CmaWidgetHostView", "if you do not add child view , please do not call "+method);
			return;
		}
		
		if (childCount > 1) {
			Log.e("CmaWidgetHostView", "CmaWidgetHoseView have only 1 child view  ");
		}
	}
	
	public void startPageAnimation(long startDelay, long duration, Interpolator interpolator){
		// Does nothing below API 11, or while the pulse animation runs, so the bounce does not
		// start over a running pulse.
		if (SdkVersion.isBeforeApi11()) {
            return;
        }
		if (runningAnimation != null && runningAnimation.isRunning()) {
			return;
		}
		if (pageAnimation != null) {
			// The bounce animator is reconfigured with the given delay, duration and interpolator
			// on every call before starting.
			pageAnimation.setDuration(duration);
			pageAnimation.setStartDelay(startDelay);
			pageAnimation.setInterpolator(interpolator);
			pageAnimation.start();
		}
	}

}

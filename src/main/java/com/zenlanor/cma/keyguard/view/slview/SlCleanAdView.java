/*
 * Overlay that inflates sl_clean_ad_view, positions its close button from dimension resources, and
 * draws a thin vertical line from below that button down to an anchor view. It intercepts and
 * consumes touches except taps on the close button. Clicking close, or calling performUnlock,
 * detaches the SlCleanContainer from its parent; performUnlock first runs the owner's unlock
 * runnable.
 */
package com.zenlanor.cma.keyguard.view.slview;

import ad.mobo.base.BaseUtil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenlanor.cma.SystemUtils;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.keyguard.view.KeyguardViewHost2;

import com.nineoldandroids.view.animation.AnimatorProxy;

public class SlCleanAdView extends FrameLayout {

	private ImageView closeButton;
	private int screenWidth;
	private SlCleanContainer container;
	private Paint linePaint;
	int lineX;
	float lineEndY;
	int lineBottom;
	private int touchSlop;
	private View anchorView;
	private KeyguardViewHost2 host;
	int downX;
	int downY;
	private Runnable unlockRunnable;

	public SlCleanAdView(Context context) {
		super(context);
		initView();
	}

	public SlCleanAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public SlCleanAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawLine(lineX, lineBottom, lineX, lineEndY, linePaint);
	}

	boolean moved = false;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Raw screen coordinates are used both for the slop checks and for BaseUtil.isPointInView
		// on the close button.
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			moved = false;
			downX = x;
			downY = y;

			boolean b = BaseUtil.isPointInView(x, y, closeButton);
			// A down on the close button is not intercepted, so the button itself can receive the
			// click.
			if (b) {
				return false;
			}
			if (b) {
				postDelayed(dismissRunnable, 600);
				return false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Movement past the slop on either axis counts. Example: slop 16, down at (100, 200),
			// move to (110, 220): dy 20 exceeds 16, so the gesture is a drag and is intercepted.
			boolean drag = Math.abs(downX - x) > touchSlop
					|| Math.abs(downY - y) > touchSlop;
			if (drag) {
				moved = true;
				removeCallbacks(dismissRunnable);
			} else {
				return false;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			boolean ad = BaseUtil.isPointInView(x, y, closeButton);
			// Only an unmoved release on the close button is passed through; every other release
			// or cancel is intercepted.
			if (ad && !moved) {
				return false;
			}
			if (ad && moved) {
				return true;
			} else {
				return true;
			}
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = y;
			moved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			boolean drag = Math.abs(downX - x) > touchSlop
					|| Math.abs(downY - y) > touchSlop;
			if (drag) {
				moved = true;
				removeCallbacks(dismissRunnable);
			}
			break;
		}
		// Returning true consumes every event, so touches never reach views behind the overlay.
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		lineEndY = anchorView.getY() + 10;
	}

	Runnable dismissRunnable = new Runnable() {
		@Override
		public void run() {
			performUnlock();
		};
	};

	public void setHost(KeyguardViewHost2 host) {
		this.host = host;
	}

	public void setSlCleanContainer(SlCleanContainer scanContainer) {
		container = scanContainer;
	}

	public void setUnlockRunnable(Runnable runnable) {
		unlockRunnable = runnable;
	}

	public void initView() {
		setWillNotDraw(false);
		LayoutInflater.from(getContext()).inflate(R.layout.sl_clean_ad_view,
				this, true);
		closeButton = (ImageView) findViewById(R.id.sl_clean_close);
		closeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (container != null && container.getParent() != null) {
					((ViewGroup) container.getParent()).removeView(container);
				}
			}
		});
		int from = this.getResources().getDimensionPixelOffset(R.dimen.sl_clean_line_start);
		screenWidth = SystemUtils.getScreenWidth(getContext());
		SystemUtils.getScreenHeight(getContext());
		// Centres on the span to the right of sl_clean_line_start, then shifts left by size_20dp.
		// Example: start 120, screen 720, size 40 give x 380 and lineX 400; with close top 50,
		// lineBottom is 90.
		int x = from + (screenWidth - from) / 2
				- this.getResources().getDimensionPixelOffset(R.dimen.size_20dp);
		// older platforms move the view through a proxy
		if (AnimatorProxy.NEEDS_PROXY) {
			AnimatorProxy.wrap(closeButton).setX(x);
		} else {
			closeButton.setX(x);
		}
		int y = this.getResources().getDimensionPixelOffset(R.dimen.sl_clean_close_top);
		if (AnimatorProxy.NEEDS_PROXY) {
			AnimatorProxy.wrap(closeButton).setY(y);
		} else {
			closeButton.setY(y);
		}
		lineX = x
				+ this.getResources().getDimensionPixelOffset(R.dimen.size_20dp) / 2;
		lineBottom = y
				+ this.getResources().getDimensionPixelOffset(R.dimen.size_20dp);
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setColor(Color.parseColor("#80ffffff"));
		// 3 px on a 720-wide screen, scaled by integer division, so 1080 gives 4.
		linePaint.setStrokeWidth(3 * screenWidth / 720);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		anchorView = findViewById(R.id.sl_clean_anchor);
		findViewById(R.id.ad_container);
	}

	public void removeContainer() {
		if (container != null && container.getParent() != null) {
			((ViewGroup) container.getParent()).removeView(container);
		}
	}

	/**
	 * host.setMoved is reached only when an unlock runnable is set, and host must be set by then;
	 * the container is removed either way.
	 */
	public void performUnlock() {
		if (unlockRunnable != null) {
			host.setMoved(false);
			unlockRunnable.run();
		}
		removeContainer();
	}
};

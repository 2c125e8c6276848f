/*
 * Round button that draws one of two flashlight drawables inside its padded area, chosen by
 * setStatus. Its onDraw does not call the base onDraw, so the base disc is replaced rather than
 * drawn underneath.
 */
package com.zenlanor.cma.keyguard.view.slview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import com.zenlanor.cma.clauncher.R;

public class SLFlashLightView extends SLBaseRoundView {

	// 17 while the flashlight is on, 34 while it is off
	private int state;
	private Drawable onDrawable;
	private Drawable offDrawable;
	Rect bounds = new Rect();

	public SLFlashLightView(Context context) {
		super(context);
		loadDrawables();
	}

	public SLFlashLightView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadDrawables();
	}

	public SLFlashLightView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadDrawables();
	}

	private void loadDrawables() {
		onDrawable = getResources().getDrawable(R.drawable.sl_flashlight_on);
		offDrawable = getResources().getDrawable(R.drawable.sl_flashlight_off);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Bounds are the content area inside the padding, recomputed on each draw so size changes
		// are picked up.
		bounds.bottom = getHeight() - getPaddingBottom();
		bounds.top = getPaddingTop();
		bounds.left = getPaddingLeft();
		bounds.right = getWidth() - getPaddingRight();
		switch (state) {
		case 17:
			onDrawable.setBounds(bounds);
			onDrawable.draw(canvas);
			break;
		case 34:
			offDrawable.setBounds(bounds);
			offDrawable.draw(canvas);
			break;
		}
	}

	@Override
	public void setStatus(boolean b) {
		// The base constructor already calls this override, before this class's field initialisers
		// run; state has no initialiser, so the 34 set then stays and a new view shows the off
		// drawable.
		if (b) {
			state = 17;
		} else {
			state = 34;
		}
		invalidate();
	}

}

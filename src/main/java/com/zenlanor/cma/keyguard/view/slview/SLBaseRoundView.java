/*
 * Frame layout that paints a translucent black disc behind its children, centred in the view and
 * sized to the width minus horizontal padding. setStatus switches the disc between a lighter and a
 * darker shade.
 */
package com.zenlanor.cma.keyguard.view.slview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SLBaseRoundView extends FrameLayout {

	public int width;
	public int height;
	int statusColor = Color.parseColor("#33000000");
	private Paint paint;

	public SLBaseRoundView(Context context) {
		super(context);
		initView();
	}

	public SLBaseRoundView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public SLBaseRoundView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		// ViewGroups skip onDraw by default; without this the disc would never be painted.
		setWillNotDraw(false);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		setStatus(false);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		// width and height are cached in onLayout, so the disc is placed correctly only after the
		// first layout. Example: width 100 with 10 px padding on each side gives radius 40 at (50,
		// height/2).
		canvas.translate(width / 2, height / 2);
		canvas.drawCircle(0, 0, (width - getPaddingRight() - getPaddingLeft()) / 2, paint);
		canvas.restore();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		width = getWidth();
		height = getHeight();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * true raises the fill alpha from 0x33 to 0x66, darkening the disc. initView calls this during
	 * construction, so a subclass override runs before the subclass's own fields are initialised.
	 */
	public void setStatus(boolean b) {
		if (b) {
			statusColor = Color.parseColor("#66000000");
			paint.setColor(statusColor);
		} else {
			statusColor = Color.parseColor("#33000000");
			paint.setColor(statusColor);
		}
	}
}

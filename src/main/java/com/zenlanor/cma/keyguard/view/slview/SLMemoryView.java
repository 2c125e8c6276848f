/*
 * Round memory indicator: a frame layout that inflates a wave view and an icon from
 * sl_memory_view, paints a translucent black disc behind them, and lets setState hide the wave or
 * show it in one of two colours. On layout it sizes the ring and text paints in proportion to the
 * view width. The wave animator is stopped in every handled state.
 */
package com.zenlanor.cma.keyguard.view.slview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.cma.charge.WaveView;
import com.zenlanor.cma.charge.WaveAnimHelper;
import com.zenlanor.cma.clauncher.R;

public class SLMemoryView extends FrameLayout {

	private Paint ringPaint;
	private Paint textPaint;
	private Paint bgPaint;
	private RectF circleRect = new RectF();
	private int strokeWidth;
	private int radius;

	private int state;
	private WaveView waveView;
	private ImageView iconView;
	private WaveAnimHelper waveAnimator;

	private TextView memoryText;
	StringBuilder textBuilder = new StringBuilder();

	public SLMemoryView(Context context) {
		super(context);
		new Rect();
		initView();
	}

	public SLMemoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		new Rect();
		initView();
	}

	public SLMemoryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		new Rect();
		initView();
	}

	private void initView() {
		// Needed so the ViewGroup's onDraw, which paints the background disc, is actually called.
		setWillNotDraw(false);
		ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		ringPaint.setStyle(Paint.Style.STROKE);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.parseColor("#ffffff"));
		bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bgPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		int color = Color.parseColor("#33000000");
		bgPaint.setColor(color);

		// Children must be inflated before the lookups below and before setState, which
		// dereferences waveView and iconView.
		LayoutInflater
				.from(getContext()).inflate(R.layout.sl_memory_view, this,
						true);
		waveView = (WaveView) findViewById(R.id.sl_memory_wave);
		iconView = (ImageView) findViewById(R.id.sl_memory_icon);
		waveAnimator = new WaveAnimHelper(waveView);

		// Starting in state 0 hides the wave and icon until a caller picks another state.
		state = 0;
		setState(state);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		canvas.translate(getWidth() / 2, getHeight() / 2);
		// Same disc as SLBaseRoundView: the radius is half the width less the horizontal padding,
		// measured from the centre.
		canvas.drawCircle(0, 0, (getWidth() - getPaddingRight() - getPaddingLeft()) / 2, bgPaint);
		canvas.restore();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Sizes scale from a 110-unit design width. Example: width 220 gives radius 98, a circle
		// rect from 12 to 208 horizontally, stroke width 6 and text size 60.
		radius = (getWidth() * 49 / 110);
		circleRect.top = getHeight() / 2 - radius;
		circleRect.bottom = getHeight() / 2 + radius;
		circleRect.left = getWidth() / 2 - radius;
		circleRect.right = getWidth() / 2 + radius;
		strokeWidth = (3 * getWidth() / 110);
		ringPaint.setStrokeWidth(strokeWidth);
		int textSize = 45 * getWidth() / 110;
		textPaint.setTextSize(30 * getWidth() / 110);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	// 0 hides the wave, 1 and 2 show it in orange and green
	public void setState(int step) {
		// Values other than 0, 1 and 2 change nothing but still trigger a redraw.
		switch (step) {
		case 0:
			waveView.setVisibility(View.GONE);
			iconView.setVisibility(View.GONE);
			waveAnimator.stop();
			break;
		case 1:
			waveView.setVisibility(View.VISIBLE);
			iconView.setVisibility(View.VISIBLE);
			// States 1 and 2 differ only in colour: each pairs a half-transparent (0x80 alpha) and
			// an opaque shade of the same hue.
			waveView.setBorder(0, 0xff0000ff);
			waveView.setWaveColor(Color.parseColor("#80ff6519"), Color.parseColor("#ff6519"));
			waveView.setShapeType(WaveView.ShapeType.CIRCLE);
			waveAnimator.stop();
			break;
		case 2:
			waveView.setVisibility(View.VISIBLE);
			iconView.setVisibility(View.VISIBLE);
			waveView.setBorder(0, 0xff0000ff);
			waveView.setWaveColor(Color.parseColor("#8005e100"), Color.parseColor("#05e100"));
			waveView.setShapeType(WaveView.ShapeType.CIRCLE);
			waveAnimator.stop();
			break;
		}
		invalidate();
	}

	private void setMemoryText(int percent) {
		textBuilder.append("RAM ").append(percent).append("%");
		memoryText.setText(textBuilder.toString());
		textBuilder.delete(0, textBuilder.length());
	}

	/**
	 * Stores the TextView meant to show the RAM percentage label.
	 */
	public void setTextView(TextView textView) {
		memoryText = textView;
	}
}

/*
 * Cleaning animation view: around its centre it draws four concentric translucent circles and a
 * fan drawable rotated by rotation degrees, with every radius and the fan's size multiplied by
 * progress. onLayout derives all sizes from the measured width and the drawable's intrinsic width,
 * and onDraw reads them, so nothing has a size until the first layout. The view consumes every
 * touch.
 */
package com.zenlanor.cma.keyguard.view.slview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import com.zenlanor.cma.clauncher.R;

public class SlCleanFanView extends View {

	private Drawable fanDrawable;
	private int drawableWidth;
	private int viewWidth;
	private int viewHeight;
	private float scale;
	private float unitSize;
	private float margin;
	private float baseRadius;
	private float innerRadius;
	private float innerStep;
	private float middleRadius;
	private float outerRadius;
	private float outerStep;
	private float rotation;

	private Paint circlePaint;
	private Paint fillPaint;
	float progress = 0;
	private Rect drawRect;

	Rect spareRect1 = new Rect();
	Rect spareRect2 = new Rect();

	float[] position1 = new float[2];
	float[] position2 = new float[2];
	float[] position3 = new float[2];
	float[] position4 = new float[2];

	Path path1;
	Path path2;
	Path path3;
	Path path4;

	PathMeasure pathMeasure1;
	PathMeasure pathMeasure2;
	PathMeasure pathMeasure3;
	PathMeasure pathMeasure4;

	public SlCleanFanView(Context context) {
		super(context);
		initView();
	}

	public SlCleanFanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public SlCleanFanView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		fanDrawable = getResources().getDrawable(R.drawable.sl_clean_fan);
		drawRect = new Rect();
		circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setColor(Color.parseColor("#ffffff"));
		fillPaint.setStyle(Paint.Style.FILL);

		path1 = new Path();
		path2 = new Path();
		path3 = new Path();
		path4 = new Path();
		pathMeasure1 = new PathMeasure();
		pathMeasure2 = new PathMeasure();
		pathMeasure3 = new PathMeasure();
		pathMeasure4 = new PathMeasure();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		canvas.translate(viewWidth / 2, viewHeight / 2);

		// Order is base ring, inner fill, middle fill, outer ring; the fills are translucent, so
		// inside innerRadius both add up. The stroke width set below, 4 px on a 720-wide view,
		// also applies to the outer ring.
		circlePaint.setColor(Color.parseColor("#33ffffff"));
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setStrokeWidth(4 * viewWidth / 720);
		canvas.drawCircle(0, 0, baseRadius * progress, circlePaint);

		circlePaint.setColor(Color.parseColor("#1FFFFFFF"));
		circlePaint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(0, 0, innerRadius * progress, circlePaint);

		circlePaint.setColor(Color.parseColor("#0FFFFFFF"));
		circlePaint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(0, 0, middleRadius * progress, circlePaint);

		circlePaint.setColor(Color.parseColor("#1AFFFFFF"));
		circlePaint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(0, 0, outerRadius * progress, circlePaint);

		canvas.rotate(rotation);

		// The fan is a square of side progress times unitSize centred on the origin; for progress
		// 0.5 and unitSize 240 it spans -60 to 60.
		drawRect.left = (int) (-progress * unitSize / 2);
		drawRect.right = (int) (progress * unitSize / 2);
		drawRect.top = (int) (-progress * unitSize / 2);
		drawRect.bottom = (int) (progress * unitSize / 2);
		fanDrawable.setAlpha(255);
		fanDrawable.setBounds(drawRect);
		fanDrawable.draw(canvas);
		canvas.rotate(-rotation);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes all touches so nothing beneath this view receives them.
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		viewWidth = getMeasuredWidth();
		viewHeight = getMeasuredHeight();
		drawableWidth = fanDrawable.getIntrinsicWidth();
		// scale relates a 720-unit design width to the drawable's width, and unitSize applies that
		// ratio to this view. Example: drawable 240 and view 720 give scale 3, unitSize 240,
		// margin 240 and baseRadius 120.
		scale = 720 / drawableWidth;
		unitSize = viewWidth / scale;
		margin = (viewWidth - unitSize) / 2;
		baseRadius = unitSize / 2;
		// The three outer radii split two thirds of the margin into equal steps beyond the fan:
		// with margin 240 that band is 160, giving about 173.3, 226.7 and 280.
		innerRadius = 2 * margin / 3 / 3 + unitSize / 2;
		middleRadius = 2 * margin / 3 * 2 / 3 + unitSize / 2;
		outerRadius = 2 * margin / 3 + unitSize / 2;
		innerStep = innerRadius / 3 / 2;
		outerStep = outerRadius / 3 / 2;
	}

	/**
	 * Callback for the end of the fan animation; SlCleanContainer implements it.
	 */
	public interface AnimationEndListener {
		void onAnimationEnd();
	}

	public void setAnimationEndListener(AnimationEndListener animationEndListener) {
	}

}

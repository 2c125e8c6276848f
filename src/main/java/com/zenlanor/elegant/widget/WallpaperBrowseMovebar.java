/*
 * A slider under a wallpaper preview: dragging the bar image sideways pans the preview image the
 * other way, scaled by scaleRatio. setContext must come first, because it reads the display
 * metrics, creates barMatrix and hooks the bar image's layout listener and touch handler. setParms
 * then binds the preview, computes the ratio and recenters the bar. updateBarMatrix sizes the bar
 * to half the view width and recomputes the ratio from the current view size.
 */
package com.zenlanor.elegant.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenlanor.elegant.R;
import com.zenlanor.elegant.wallpaper.WallPaperBrowseActivity;

public class WallpaperBrowseMovebar extends LinearLayout implements View.OnTouchListener {

	ImageView barImage;
	/**
	 * Preview pixels moved per bar pixel.
	 */
	float scaleRatio;
	float barWidth;
	Matrix barMatrix;
	Matrix previewMatrix;

	float[] matrixValues = new float[9];
	WallpaperPreviewImageView previewView;
	DisplayMetrics metrics;
	int viewWidth;
	int viewHeight;
	/**
	 * Running sum of every clamped bar movement.
	 */
	float totalOffset;

	public WallpaperBrowseMovebar(Context context) {
		super(context);
	}

	public WallpaperBrowseMovebar(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	private float lastTouchX = 0;

	// Scales the bar button to half the view width, centers it and recomputes the scroll ratio.
	static void updateBarMatrix(WallpaperBrowseMovebar movebar) {
		int intrinsicHeight = movebar.getResources().getDrawable(R.drawable.wallpaper_movebar_button)
				.getIntrinsicHeight();
		int intrinsicWidth = movebar.getResources().getDrawable(R.drawable.wallpaper_movebar_button).getIntrinsicWidth();
		float scaleY = (float) movebar.viewHeight / intrinsicHeight;
		float halfWidth = movebar.viewWidth / 2.0F;
		float buttonWidth = intrinsicWidth;
		// The bar is scaled to half the view width, so a 720 px view gives a 360 px bar translated
		// 180 px to center it.
		float scaleX = halfWidth / buttonWidth;
		Matrix matrix = new Matrix();
		matrix.setScale(scaleX, scaleY);
		float scaledWidth = movebar.barWidth = buttonWidth * scaleX;
		matrix.postTranslate((movebar.viewWidth - scaledWidth) / 2.0F, 0.0F);
		movebar.barImage.setImageMatrix(matrix);
		movebar.barMatrix = movebar.barImage.getImageMatrix();
		WallpaperPreviewImageView view = movebar.previewView;
		if (view != null) {
			try {
				// The preview's extra width is divided by the bar's free travel: an xOffset of
				// 1440 on a 720 px screen, with a 720 px view and a 360 px bar, gives 720 / 360 =
				// 2.
				movebar.scaleRatio = (view.xOffset - movebar.metrics.widthPixels) / (movebar.viewWidth - movebar.barWidth);
			} catch (Exception e) {
				movebar.scaleRatio = 0.0F;
			}
			movebar.previewMatrix = movebar.previewView.getImageMatrix();
		}
	}

	public WallpaperPreviewImageView getWallpaperPreviewImageView() {
		return previewView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		// Touches only move anything once both matrices and the preview are set and the preview's
		// recycled flag is true; the event is always consumed.
		if (barMatrix != null && previewMatrix != null && previewView != null && previewView.recycled) {
			float offset;
			final int action = ev.getAction();
			switch (action & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN: {
					lastTouchX = ev.getX();
					break;
				}
				case MotionEvent.ACTION_MOVE: {
					offset = ev.getX() - lastTouchX;
					barMatrix.getValues(matrixValues);
					// Clamps the step so the bar stays on its track. With a 720 px view and a 360
					// px bar at 300, a step of 100 becomes 60; at 20, a step of -50 becomes -20.
					if (offset > 0 && matrixValues[Matrix.MTRANS_X] + barWidth + offset > viewWidth) {
						offset = viewWidth - barWidth - matrixValues[Matrix.MTRANS_X];
					} else if (offset < 0 && matrixValues[Matrix.MTRANS_X] + offset < 0) {
						offset = -matrixValues[Matrix.MTRANS_X];
					}
					// The preview moves opposite to the bar, scaled by scaleRatio, so with a ratio
					// of 2 a 30 px bar step pans the preview 60 px.
					previewMatrix.postTranslate(-offset * scaleRatio, 0);
					barMatrix.postTranslate(offset, 0);
					lastTouchX = ev.getX();
					totalOffset += offset;
					barImage.invalidate();
					previewView.invalidate();
					break;
				}
			}
		}
		return true;
	}

	public void setContext(Activity context) {
		metrics = new DisplayMetrics();
		barMatrix = new Matrix();
		context.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		barImage = (ImageView) findViewById(R.id.movebar_bg);
		barImage.getViewTreeObserver().addOnGlobalLayoutListener(new MovebarLayoutListener(this));
		barImage.setOnTouchListener(this);

	}

	public void setParms(WallpaperPreviewImageView imageView) {
		this.previewView = imageView;
		previewMatrix = imageView.getImageMatrix();
		try {
			scaleRatio = (imageView.xOffset - metrics.widthPixels) / (viewWidth - barWidth);
		} catch (Exception e) {
			scaleRatio = 0;
		}
		// The bar is made visible in every browse mode except priview.
		if (WallPaperBrowseActivity.viewMode != WallPaperBrowseActivity.ViewMode.priview) {
			WallpaperBrowseMovebar.this.setVisibility(View.VISIBLE);
		}
		if (barMatrix != null) {
			float[] matrixValues = new float[9];
			barMatrix.getValues(matrixValues);
			// Moves the bar back to the center of its track, (720 - 360) / 2 = 180 in the example
			// above, if it is anywhere else.
			float offset = (viewWidth - barWidth) / 2;
			if (matrixValues[Matrix.MTRANS_X] > offset || matrixValues[Matrix.MTRANS_X] < offset) {
				barMatrix.postTranslate(offset - matrixValues[Matrix.MTRANS_X], 0);
				barImage.invalidate();
			}
		}
	}
}

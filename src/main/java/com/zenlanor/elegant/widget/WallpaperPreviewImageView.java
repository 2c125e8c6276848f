/*
 * Image views for wallpaper previews, handed out from a static pool. obtain reuses a pooled view
 * that has no parent, or creates one in matrix scale mode, then resets its offset, tag and image.
 * recycleAll clears every pooled view and empties the pool. centerImage moves the image matrix
 * horizontally to a target computed from the screen width and xOffset.
 */
package com.zenlanor.elegant.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.DisplayMetrics;

import com.android.volley.custom.RecyclingImageView;

import java.util.ArrayList;

public class WallpaperPreviewImageView extends RecyclingImageView {

	public boolean recycled = false;
	public float xOffset = 0;

	/**
	 * Static, so pooled views and their contexts stay held until recycleAll runs.
	 */
	private static ArrayList<WallpaperPreviewImageView> pool = new ArrayList<WallpaperPreviewImageView>();

	public static WallpaperPreviewImageView obtain(Context context) {

		WallpaperPreviewImageView item = null;

		// The loop doesn't stop at the first match, so the last parentless view in the pool is
		// chosen.
		for (WallpaperPreviewImageView b : pool) {
			if (b.getParent() == null) {
				item = b;
			}
		}

		if (item == null) {
			item = new WallpaperPreviewImageView(context);
			item.setScaleType(ScaleType.MATRIX);
			pool.add(item);
		}

		item.xOffset = 0;
		item.setTag(null);
		item.setImageDrawable(null);
		item.invalidate();
		item.recycled = false;

		return item;
	}

	public static void recycleAll() {
		for (WallpaperPreviewImageView image : pool) {
			image.setTag(null);
			image.setImageDrawable(null);
		}
		pool.clear();
	}

	public WallpaperPreviewImageView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

	}

	private float[] matrixValues = new float[9];
	
	public void centerImage() {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		getImageMatrix().getValues(matrixValues);
		// For example, a 1080-pixel-wide screen with xOffset 80 gives a target of (1080 - 80) / 2
		// = 500.
		final float halfImageWidth = (displayMetrics.widthPixels - xOffset) / 2;

		// The two tests together match any translation not exactly at the target. Adding the
		// difference puts the translation on the target.
		if (matrixValues[Matrix.MTRANS_X] > halfImageWidth
				|| matrixValues[Matrix.MTRANS_X] < halfImageWidth) { // 不在中间位置
			getImageMatrix().postTranslate(
					halfImageWidth - matrixValues[Matrix.MTRANS_X], 0);
			invalidate();
		}

	}
}

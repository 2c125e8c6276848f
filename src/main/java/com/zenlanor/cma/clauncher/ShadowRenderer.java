/*
 * Draws a blurred shadow of an icon. The icon's alpha is extracted through an outer blur, and the
 * result is drawn onto the canvas in the given shadow colour, through a clip table, at the offset
 * the extraction reports. Radii scale with the screen density, which the static block reads once;
 * shadowRadius exposes the largest, 12 dp in pixels.
 */
package com.zenlanor.cma.clauncher;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.TableMaskFilter;

public class ShadowRenderer {
	public static final int shadowRadius;

	private static final BlurMaskFilter outerBlurMask;
	private static final MaskFilter clipMask;
	private final Paint iconPaint = new Paint();
	private final Paint extractPaint = new Paint();
	private final Paint erasePaint = new Paint();
	private final Paint clipPaint = new Paint();

	/**
	 * Each drawShadow call reuses this array to receive the extraction offset, so calls on one
	 * instance must not overlap.
	 */
	private int[] offset = new int[2];

	/**
	 * Scales below 0.95 are eased down by raising their ratio to 0.95 to the power 1.5; anything
	 * from 0.95 up maps to 1. Example: 0.76 / 0.95 = 0.8, and 0.8^1.5 ≈ 0.716.
	 */
	public static float easeScale(float scale) {
		if (scale < 0.95f) {
			return (float) Math.pow(scale / 0.95f, 1.5);
		}
		return 1.0f;
	}

	static {
		float density = LauncherApplication.getDensity();
		float largeRadius = 12.0f * density;
		// The radius is truncated to whole pixels: a density of 1.5 gives 18.
		shadowRadius = (int) largeRadius;
		new BlurMaskFilter(largeRadius, BlurMaskFilter.Blur.OUTER);
		float mediumRadius = 6.0f * density;
		outerBlurMask = new BlurMaskFilter(mediumRadius,
				BlurMaskFilter.Blur.OUTER);
		float smallRadius = 2.0f * density;
		new BlurMaskFilter(smallRadius, BlurMaskFilter.Blur.OUTER);
		new BlurMaskFilter(1.0f * density, BlurMaskFilter.Blur.OUTER);
		new BlurMaskFilter(mediumRadius, BlurMaskFilter.Blur.NORMAL);
		new BlurMaskFilter(density * 4.0f, BlurMaskFilter.Blur.NORMAL);
		new BlurMaskFilter(smallRadius, BlurMaskFilter.Blur.NORMAL);
		clipMask = TableMaskFilter.CreateClipTable(0, 200);
	}

	ShadowRenderer() {
			iconPaint.setFilterBitmap(true);
			iconPaint.setAntiAlias(true);
			extractPaint.setFilterBitmap(true);
			extractPaint.setAntiAlias(true);

			erasePaint.setXfermode(new PorterDuffXfermode(
					PorterDuff.Mode.DST_OUT));
			erasePaint.setFilterBitmap(true);
			erasePaint.setAntiAlias(true);
			clipPaint.setMaskFilter(TableMaskFilter.CreateClipTable(180, 255));
	}

	void drawShadow(Bitmap icon, Canvas canvas, int shadowColor) {
		extractPaint.setMaskFilter(outerBlurMask);
		// An outer blur makes the extracted bitmap larger than the icon; offset receives the shift
		// of its origin, so drawing at that offset centres the shadow on the icon.
		Bitmap shadow = icon.extractAlpha(extractPaint, offset);

		iconPaint.setMaskFilter(clipMask);
		iconPaint.setAlpha(200);
		iconPaint.setColor(shadowColor);
		canvas.drawBitmap(shadow, offset[0], offset[1], iconPaint);
		// The extracted bitmap is recycled right after drawing, since a new one is made on every
		// call.
		shadow.recycle();
	}
}

/*
 * Turns app icons into themed bitmaps of the icon container size: the source drawable is scaled
 * onto a shared ARGB canvas and cut by the IconStyle mask with DST_IN. When the style calls for
 * it, the result is laid over the theme background (optionally tinted with a vertical gradient
 * sampled from the icon), with the theme overlay on top. All drawing goes through one static
 * Canvas guarded by synchronized(sCanvas) in createIconFromDrawable; drawWithGradient is called
 * from inside that block and reuses the same canvas. The size fields stay at -1 until
 * initResources runs on the first icon request, and refreshSettings and saveSettings push theme
 * choices into IconStyle so the next icon picks them up.
 */
package com.zenlanor.cma.clauncher;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.TableMaskFilter;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Build;
import android.util.Log;

import com.zenlanor.cma.SystemUtils;
import com.zenlanor.cma.clauncher.util.SdkVersion;
import com.zenlanor.cma.theme.ThemeManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class IconUtilities {
	/**
	 * -1 means not yet measured; createIconFromDrawable calls initResources when it sees it, after
	 * which width and height both equal the icon_container_width dimension.
	 */
	private static int iconWidth = -1;
	private static int iconHeight = -1;
	/**
	 * A quarter of the container size, taken off each final dimension when an icon is shrunk
	 * inside the mask.
	 */
	private static int iconInset = 0;

	private static final Paint shadowPaint = new Paint();
	private static final Paint focusPaint = new Paint();
	private static final Paint hoverPaint = new Paint();
	private static final Paint disabledPaint = new Paint();

	private static final Rect oldBounds = new Rect();
	/**
	 * The canvas every icon is drawn on; its draw filter clears dithering and adds bitmap
	 * filtering, so scaled icons come out smoothed.
	 */
	private static final Canvas sCanvas = new Canvas();
	/**
	 * Used for both gradient colours when the sampled bitmap is missing, recycled or has no
	 * pixels.
	 */
	private static final int placeholderColor = Color.argb(255, 130, 130, 130);
	private static final Paint maskPaint = new Paint();
	private static final Paint gradientPaint = new Paint();
	/**
	 * DST_IN keeps the destination only where the drawn source is opaque, so drawing a mask over
	 * an icon cuts the icon to the mask's shape.
	 */
	private static final Xfermode dstInMode = new PorterDuffXfermode(
			PorterDuff.Mode.DST_IN);

	static {
		SystemUtils.dpToPx(10);
		sCanvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG,
				Paint.FILTER_BITMAP_FLAG));
		maskPaint.setXfermode(dstInMode);
		gradientPaint.setStyle(Paint.Style.FILL);
	}

	public static Bitmap createIcon(Bitmap bitmap, Context context, int iconType) {
		BitmapDrawable bmd = new BitmapDrawable(context.getResources(), bitmap);
		return createIcon(bmd, context, iconType);
	}

	/**
	 * Returns {left, right, top, bottom} of pixels with alpha of at least 100, widened towards a
	 * square: the shorter extent grows by half the difference on each side. For example, opaque
	 * pixels spanning x 10..90 and y 20..80 give dx 80 and dy 60, so top becomes 10 and bottom 90.
	 * A recycled bitmap yields the whole bitmap.
	 */
	private static int[] getContentBounds(Bitmap bitmap) {
		final int height = bitmap.getHeight();
		final int width = bitmap.getWidth();
		int[] xy = { 0, width, 0, height };
		if (bitmap.isRecycled()) {
			return xy;
		}
		// Sentinels outside any real pixel coordinate; the scan below replaces them with the first
		// opaque pixel it finds.
		int min_l = 30000;
		int max_l = -10;
		int min_t = 30000;
		int max_t = -10;

		for (int i = 0; i < width; i++) {
			for (int j = 0; j < height; j++) {
				if (!bitmap.isRecycled()
						&& Color.alpha(bitmap.getPixel(i, j)) >= 100) {
					if (i < min_l) {
						min_l = i;
					}
					if (i > max_l) {
						max_l = i;
					}

					if (j < min_t) {
						min_t = j;
					}
					if (j > max_t) {
						max_t = j;
					}

				}
			}
		}

		int dx = max_l - min_l;
		int dy = max_t - min_t;

		// 补齐较短的一边，使区域接近正方形。
		if (dx > dy) {
			// Integer division, so an odd difference leaves the area one pixel short of square.
			int count = (dx - dy) / 2;
			min_t -= count;
			max_t += count;
		} else {
			int count = (dy - dx) / 2;
			min_l -= count;
			max_l += count;
		}

		// Left and top, then right and bottom, are snapped to the same value when they differ by 2
		// pixels or less.
		int xc = min_t - min_l;
		if (Math.abs(xc) <= 2 && min_t > min_l) {
			min_t = min_l;
		} else if (Math.abs(xc) <= 2) {
			min_l = min_t;
		}

		int yc = max_l - max_t;
		if (Math.abs(yc) <= 2 && max_t < max_l) {
			max_t = max_l;
		} else if (Math.abs(yc) <= 2) {
			max_l = max_t;
		}

		return new int[] { min_l, max_l, min_t, max_t };
	}

	// 字块的两个可能边界。 -1表示不存在
	private static int[] getRowSpan(Bitmap bitmap) {
		// Scans every second row of the mask from row 2 down, sampling the centre and points a
		// third of the width to either side. The first row where all three have alpha of at least
		// alphaThreshold returns {row, -1}; a row where only some do returns {-1, row}; if no row
		// qualifies, {-1, -1} is returned. createIconFromDrawable scales the icon by that row.
		int[] ints = { -1, -1 };
		if (bitmap == null || bitmap.isRecycled()) {
			return ints;
		}
		int width = bitmap.getWidth();
		int midX = bitmap.getWidth() / 2;
		int ww = width / 3;
		int leftX = midX - ww;
		int rightX = midX + ww;

		if (leftX < 0 || rightX >= width) {
			return ints;
		}
		for (int i = 2; i < bitmap.getHeight(); i += 2) {
			int gA = Color.alpha(bitmap.getPixel(leftX, i));
			int gB = Color.alpha(bitmap.getPixel(midX, i));
			int gC = Color.alpha(bitmap.getPixel(rightX, i));
			if (gA >= alphaThreshold && gB >= alphaThreshold
					&& gC >= alphaThreshold) {
				// 三个点都不透明 则返回这个值
				return new int[] { i, -1 };
			} else if (gA >= alphaThreshold || gB >= alphaThreshold
					|| gC >= alphaThreshold) {
				return new int[] { -1, i };
			}
		}
		return ints;
	}

	/**
	 * Alpha, 0 to 255, at or above which getRowSpan counts a sample as inside the mask.
	 */
	private static int alphaThreshold = 200;
	private static final Xfermode clearMode = new PorterDuffXfermode(
			PorterDuff.Mode.CLEAR);
	private static final Paint clearPaint = new Paint();

	public static Bitmap createIcon(Drawable icon, Context context, int iconType) {
		return createIconFromDrawable(icon, context, iconType, false);
	}

	public static Bitmap getDummyBitmap() {
		return dummyBitmap;
	}
	
	public static void reset() {
	}

	/**
	 * Bound to the canvas before API 11 in place of null, so the canvas lets go of the icon bitmap
	 * it drew into.
	 */
	static Bitmap dummyBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);

	/**
	 * overrideRemoveIconStylePhoto forces the mask cut even when needResourceStyle is false, while
	 * leaving out the background and overlay step unless the theme is adaptive.
	 */
	public static Bitmap createIconFromDrawable(Drawable icon, Context context,
			int iconType, boolean overrideRemoveIconStylePhoto) {
		synchronized (sCanvas) {
			if (iconWidth == -1) {
				initResources(context);
			}
			IconStyle iconStyle = IconStyle.getInstance(context);
			// needResourceStyle decides whether the mask and theme background apply. With effects
			// stored, type 0 follows the theme's adaptive flag, type 1 always applies, and type 2
			// skips only for a gradient theme that is not adaptive; other types and the default
			// style keep true.
			boolean needResourceStyle = true;
			if (!IconStyle.getInstance(context).isDefaultStyle()) {
				if (iconType == 0) {
					needResourceStyle = ThemeManager.getInstance()
							.getCurrentResource().isAdaptive();
				} else if (iconType == 1) {
					needResourceStyle = true;
				} else if (iconType == 2) {
					if (ThemeManager.getInstance().getCurrentResource()
							.isGradient()
							&& !ThemeManager.getInstance()
									.getCurrentResource().isAdaptive()) {
						needResourceStyle = false;
					} else {
						needResourceStyle = true;
					}
				}
			} else {
				needResourceStyle = true;
			}
			ThemeManager.getInstance().getCurrentResource().apply();
			int finalWidth = iconWidth;
			int finalHeight = iconHeight;
			Bitmap bitmap = null;

			int[] gradientColor = new int[2];

			int[] iconBounds = null;
			if (icon instanceof PaintDrawable) {
				PaintDrawable painter = (PaintDrawable) icon;
				painter.setIntrinsicWidth(finalWidth);
				painter.setIntrinsicHeight(finalHeight);
			} else if (icon instanceof BitmapDrawable) {
				// Ensure the bitmap has a density.
				final BitmapDrawable bitmapDrawable = (BitmapDrawable) icon;
				final Bitmap bitmap1 = bitmapDrawable.getBitmap();
				if (bitmap1 != null) {
					// A bitmap without density is given the display's density, so its intrinsic
					// size is the size the screen would show.
					if (bitmap1.getDensity() == Bitmap.DENSITY_NONE) {
						bitmapDrawable.setTargetDensity(context.getResources()
								.getDisplayMetrics());
					}
				}
				if (bitmap1 == null || bitmap1.isRecycled()) {
					return null;
				}
				int bitmapWidth = icon.getIntrinsicWidth();
				int bitmapHeight = icon.getIntrinsicHeight();
				Bitmap iconStyleValue = iconStyle.getIconBitmap();
				if (ThemeManager.getInstance().getCurrentResource()
						.isGradient() && !iconStyle.isDefaultStyle()
						|| ThemeManager.getInstance().getCurrentResource()
								.isShadow()) {
					if (needResourceStyle) {
						int[] erp = getRowSpan(iconStyleValue);
						// The mask's row span drives scaling only for icons wider than a quarter
						// of the container. Example: container 192, icon 96 wide, full mask row at
						// 24 gives bindHeight 192/96*24 = 48 and a final size of 240. A partial
						// row shrinks the size by its scaled value plus the inset; with no row,
						// only the inset is taken off (192-48=144).
						if (bitmapWidth > (int) (finalWidth / 4.0f)) {
							if (erp[0] >= 0) {
								int bindHeight = (int) ((float) finalWidth
										/ bitmapWidth * erp[0]);
								finalHeight += bindHeight;
								finalWidth += bindHeight;
							} else if (erp[1] >= 0) {
								int bindWidth = (int) ((float) finalWidth
										/ bitmapWidth * erp[1]);
								finalHeight -= bindWidth + iconInset;
								finalWidth -= bindWidth + iconInset;
							} else {
								finalHeight -= iconInset;
								finalWidth -= iconInset;
							}
						} else {
							finalWidth = bitmapWidth;
							finalHeight = bitmapHeight;
						}
						// Keeps the icon's aspect ratio by deriving the shorter side from the
						// longer, for example 120x60 with a final width of 144 gives a height of
						// 72.
						float aspect = bitmapWidth / (float) bitmapHeight;
						if (bitmapWidth > bitmapHeight) {
							finalHeight = (int) (finalWidth / aspect);
						} else if (bitmapHeight > bitmapWidth) {
							finalWidth = (int) (finalHeight * aspect);
						}
					}
					// Gradient colours are sampled only in this branch; otherwise the array stays
					// {0, 0}, which is transparent.
					gradientColor = getBackgroundColors(bitmap1);
				}
				if (needResourceStyle) {
					if (iconStyle.getIconBitmap() != null) {
						// When set, the mask's content bounds replace the centred rectangle, so
						// the icon is stretched over the mask's opaque area.
						iconBounds = getContentBounds(iconStyle.getIconBitmap());
						getContentBounds(bitmap1);
					}
				}
				icon = new BitmapDrawable(context.getResources(), bitmap1);
			}
			try {
				// The target is always the full container size, whatever final size was computed;
				// the icon is placed inside it.
				bitmap = Bitmap.createBitmap(iconWidth, iconHeight,
						Bitmap.Config.ARGB_8888);
			} catch (OutOfMemoryError e) {
			} catch (Exception e) {
			}

			// If allocation fails, a bitmap drawable returns its own unstyled bitmap and any other
			// drawable gives null.
			if (bitmap == null) {
				if (icon instanceof BitmapDrawable) {
					return ((BitmapDrawable) icon).getBitmap();
				}
				return null;
			}
			final Canvas canvas = sCanvas;
			canvas.setBitmap(bitmap);

			// Centring offsets, for example container 192 and final 144 give dl = dt = 24 and dr =
			// db = 168.
			int dl = (iconWidth - finalWidth) / 2;
			int dt = (iconHeight - finalHeight) / 2;
			int dr = dl + finalWidth;
			int db = dt + finalHeight;
			// The drawable's own bounds are saved here and restored after drawing, so the caller's
			// drawable keeps its bounds.
			oldBounds.set(icon.getBounds());
			if (iconBounds == null) {
				icon.setBounds(dl, dt, dr, db);
			} else {
				icon.setBounds(iconBounds[0], iconBounds[2], iconBounds[1],
						iconBounds[3]);
			}
			// The CLEAR pass makes every pixel transparent before the icon is drawn, so the mask
			// cut starts from an empty background.
			clearPaint.setXfermode(clearMode);
			canvas.drawPaint(clearPaint);
			icon.draw(canvas);
			if (needResourceStyle || overrideRemoveIconStylePhoto) {
				Bitmap removeBg = iconStyle.getIconBitmap();
				// A missing or recycled theme mask falls back to the rounded-square mask that
				// IconStyle builds.
				if (removeBg == null || removeBg.isRecycled()) {
					canvas.drawBitmap(iconStyle.getFallbackBitmap(), 0, 0,
							maskPaint);
				} else {
					canvas.drawBitmap(removeBg, 0, 0, maskPaint);
				}
			}

			icon.setBounds(oldBounds);
			// The canvas is detached from the finished bitmap before it is handed out or reused by
			// drawWithGradient.
			if (SdkVersion.isApi11OrLater()) {
				try {
					canvas.setBitmap(null);
				} catch (Exception e) {
					Log.e("Launcher.Utilities", "" + e.getMessage());
				}
			} else {
				canvas.setBitmap(dummyBitmap);
			}
			if ((needResourceStyle && !overrideRemoveIconStylePhoto)
					|| ThemeManager.getInstance().getCurrentResource()
							.isAdaptive()) {
				return drawWithGradient(context, bitmap, gradientColor);
			}
			return bitmap;
		}
	}

	/**
	 * save clears the stored effects when the current theme is the default one; apply then reloads
	 * the mask, background and overlay.
	 */
	public static void refreshSettings(Context context) {
		IconStyle iconStyle = IconStyle.getInstance(context);
		iconStyle.save(ThemeManager.getInstance().getCurrentResource());
		iconStyle.apply();
	}

	// 获取渐变背景
	private static int[] getBackgroundColors(Bitmap bp) {

		// Builds two gradient stops from the icon's centre pixel (white if fully transparent)
		// averaged with grey 150,150,150. The dark stop is that average and the light stop adds 50
		// per channel, capped at 255. Example: a centre of 200,0,0 averages to 175,75,75 with a
		// light stop of 225,125,125. The returned order is {light, dark}.
		if (bp == null || bp.isRecycled()) {
			return new int[] { placeholderColor, placeholderColor };
		}
		final int width = bp.getWidth();
		final int height = bp.getHeight();
		if (width <= 0 || height <= 0) {
			return new int[] { placeholderColor, placeholderColor };
		}
		int[] colors = { Color.argb(0, 150, 150, 150),
				bp.getPixel(width / 2, height / 2) };// 灰色
		if (Color.alpha(colors[1]) == 0) {
			colors[1] = Color.WHITE;
		}

		int r = 0, g = 0, b = 0;
		boolean hasWhite = false;
		for (int i = 0; i < 2; i++) {
			if (i == 2 && hasWhite) {
				break;
			}
			if (Color.alpha(colors[i]) == 255) {
				hasWhite = true;
			}
			r += Color.red(colors[i]);
			g += Color.green(colors[i]);
			b += Color.blue(colors[i]);
		}
		r /= 2;
		g /= 2;
		b /= 2;
		int[] rgb = new int[2];
		int rLight = r + 50;
		int gLight = g + 50;
		int bLight = b + 50;
		rgb[0] = Color.argb(255, rLight > 255 ? 255 : rLight,
				gLight > 255 ? 255 : gLight, bLight > 255 ? 255 : bLight);
		rgb[1] = Color.argb(255, r, g, b);
		return rgb;
	}

	/**
	 * Composes a new container-sized bitmap from the theme background, then the masked icon, then
	 * the overlay. For a gradient or shadow theme, the background is replaced by the gradient cut
	 * to the background's shape. If allocation fails, source is returned unchanged. It draws on
	 * the shared canvas, so it runs under its caller's lock.
	 */
	private static Bitmap drawWithGradient(Context context, Bitmap source,
			int[] color) {
		Bitmap tempBitmap = null;
		try {
			tempBitmap = Bitmap.createBitmap(iconWidth, iconHeight,
					Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError e) {
		}
		if (tempBitmap == null) {
			return source;
		}
		Canvas canvas = sCanvas;
		canvas.setBitmap(tempBitmap);
		IconStyle iconStyle = IconStyle.getInstance(context);
		Bitmap backgroundBI = iconStyle.getBackgroundBitmap();
		if (backgroundBI != null) {
			if ((!iconStyle.isDefaultStyle() && ThemeManager.getInstance()
					.getCurrentResource().isGradient())
					|| ThemeManager.getInstance().getCurrentResource()
							.isShadow()) {
				backgroundBI = iconStyle.getBackgroundBitmap();
				Bitmap tempbm = Bitmap.createBitmap(iconWidth, iconHeight,
						Bitmap.Config.ARGB_8888);
				try {
					Canvas tempcanvas = new Canvas(tempbm);
					// The gradient runs from color[0] at the top to color[1] at the background's
					// bottom edge and repeats past it.
					LinearGradient shader = new LinearGradient(0, 0, 0,
							backgroundBI.getHeight(), new int[] { color[0],
									color[1] }, null, Shader.TileMode.REPEAT); // 一个材质,打造一个线性梯度沿着一条线。
					gradientPaint.setShader(shader);
					// The xfermode is cleared so the rectangle fills normally, then set to DST_IN
					// so drawing the background keeps the gradient only where the background is
					// opaque.
					gradientPaint.setXfermode(null);
					tempcanvas.drawRect(new Rect(0, 0, iconWidth, iconHeight),
							gradientPaint);
					gradientPaint.setXfermode(dstInMode);
					tempcanvas.drawBitmap(backgroundBI, 0, 0, gradientPaint);

					if (SdkVersion.isApi11OrLater()) {
						tempcanvas.setBitmap(null);
					} else {
						tempcanvas.setBitmap(dummyBitmap);
					}
				} catch (Exception e) {
				}
				backgroundBI = tempbm;
			}
			canvas.drawBitmap(backgroundBI, 0, 0, null);
		}
		canvas.drawBitmap(source, 0, 0, null);
		Bitmap overlayBitmap = iconStyle.getOverlayBitmap();
		try {
			if (overlayBitmap != null) {
				canvas.drawBitmap(overlayBitmap, 0, 0, null);
			}
			if (SdkVersion.isApi11OrLater()) {
				canvas.setBitmap(null);
			} else {
				canvas.setBitmap(dummyBitmap);
			}
		} catch (Exception e) {

		}
		return tempBitmap;
	}

	public static void saveSettings(Context context, String gradientType,
			String isShadow, String isAdaptive, String hasReflex) {
		IconStyle.getInstance(context).save(gradientType, isShadow, isAdaptive,
				hasReflex);
	}

	/**
	 * Sizes come from icon_container_width: width, height and an inset of a quarter of it (192 px
	 * gives 48). It also loads IconStyle's bitmaps and sets up the blur, focus, hover and disabled
	 * paints.
	 */
	private static void initResources(Context context) {
		Resources resources = context.getResources();
		final float density = resources.getDisplayMetrics().density;
		IconStyle.getInstance(context).loadResources();
		int sizePixels = (int) resources
				.getDimension(R.dimen.icon_container_width);
		iconHeight = iconWidth = sizePixels;
		iconInset = sizePixels / 4;
		// Blur radius of 5 dp, converted to pixels by the screen density.
		shadowPaint.setMaskFilter(new BlurMaskFilter(5 * density,
				BlurMaskFilter.Blur.NORMAL));

		focusPaint.setColor(0xffffc300);
		focusPaint
				.setMaskFilter(TableMaskFilter.CreateClipTable(0x00, 0x1e));

		hoverPaint.setColor(0xffff8e00);
		hoverPaint
				.setMaskFilter(TableMaskFilter.CreateClipTable(0x00, 0x1e));

		ColorMatrix cm = new ColorMatrix();
		// A saturation of 0.2 keeps a fifth of the colour, and alpha 0x88 is about half opacity,
		// so disabled icons look faded.
		cm.setSaturation(0.2f);
		disabledPaint.setColorFilter(new ColorMatrixColorFilter(cm));
		disabledPaint.setAlpha(0x88);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static boolean isHardwareAccelerated(Object target, Class<?> clazz) {
		Method method = null;
		try {
			method = clazz.getMethod("isHardwareAccelerated");
			if (method != null) {
				if (method.invoke(target).equals(true)) {
					return true;
				}
			}
		} catch (NoSuchMethodException e) {

		} catch (IllegalArgumentException e) {
			Log.e("Launcher.Utilities", "IllegalArgumentException", e);
		} catch (IllegalAccessException e) {
			Log.e("Launcher.Utilities", "IllegalAccessException", e);
		} catch (InvocationTargetException e) {
			Log.e("Launcher.Utilities", "InvocationTargetException", e);
		}
		return false;
	}
}

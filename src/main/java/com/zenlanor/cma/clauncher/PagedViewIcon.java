/*
 * Shows one launcher app as a text view with its icon on top, and draws two overlays on it: a
 * recommendation badge rendered once from a layout and shared by every instance, and a red
 * message-count badge sized from the count text. Pressing triggers an alpha pulse and reports the
 * press to the enclosing cell layout, while checking fades the view through an animator driving
 * setAlpha. Theme changes fetch a new icon and hand the view update to the theme task as a
 * runnable.
 */
package com.zenlanor.cma.clauncher;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Checkable;
import android.widget.TextView;
import com.nineoldandroids.animation.ObjectAnimator;
import anim.compat.view.ViewAnimUtil;
import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.SystemUtils;
import com.zenlanor.cma.clauncher.animation.AlphaPulseAnimator;
import com.zenlanor.cma.clauncher.animation.BounceAnimator;
import com.zenlanor.cma.clauncher.animation.ViewAnimator;
import com.zenlanor.cma.clauncher.util.SdkVersion;
import com.zenlanor.cma.theme.ThemeApplyTask;
import com.zenlanor.cma.theme.ThemeManager;
import com.zenlanor.cma.theme.ThemeApplyCallback.ApplyMarker;
import com.zenlanor.cma.theme.ThemeApplyCallback.ThemeApplyInfo;

/**
 * An icon on a PagedView, specifically for items in the launcher's paged view (with compound
 * drawables on the top).
 */
public class PagedViewIcon extends TextView implements Checkable {

	/**
	 * Built by the first constructed icon and reused by all of them; onDraw draws it only for
	 * items whose showBadge is set.
	 */
	private static Bitmap drawingCacheBitmap;
	/**
	 * Decoded lazily by setMsgCount and decoded again if it was recycled; shared across instances.
	 */
	public static Bitmap badgeBitmap;
	private final Paint paint = new Paint();
	private Bitmap pressedOrFocusedBackground;
	private final ShadowRenderer shadowRenderer = new ShadowRenderer();
	private final Canvas canvas = new Canvas();
	private final Rect bounds = new Rect();
	private Bitmap holographicOutline;
	HolographicTextView holographicOutlineView;
	private ViewAnimator pressFeedbackPrimary;
	private ViewAnimator pressFeedbackSecondary;
	int defaultTextColor = 0;
	/**
	 * Cached badge rectangle; setMsgCount nulls it so the next onDraw recomputes it for the new
	 * text width.
	 */
	private Rect msgBadgeBounds = null;
	private Rect badgeSrcRect = null;
	private Paint msgPaint;
	private int msgCount = 0;
	private float msgTextHeight = 0;
	private float msgTextBaseline;
	public boolean suppressOverlay = false;

	Bitmap getPressedOrFocusedBackground() {
		return pressedOrFocusedBackground;
	}

	int getPressedOrFocusedBackgroundPadding() {
		// The pressed background is inset by half the shadow radius.
		return ShadowRenderer.shadowRadius / 2;
	}

	private boolean pressed = false;

	private boolean checked;
	private ObjectAnimator checkAnimator;
	private float checkedAlpha = 1.0f;
	private int checkedDuration;
	private int uncheckedDuration;

	public PagedViewIcon(Context context) {
		this(context, null);
	}
	
	public PagedViewIcon(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public PagedViewIcon(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		Resources r = context.getResources();
		// The fade settings apply only when the configured alpha is positive; otherwise
		// checkedAlpha stays 1.0 and both durations stay 0. For example, a value of 128 gives 128
		// / 256 = 0.5.
		if (r.getInteger(R.integer.config_dragAppsCustomizeIconFadeAlpha) > 0) {
			checkedAlpha = r.getInteger(R.integer.config_dragAppsCustomizeIconFadeAlpha) / 256f;
			checkedDuration = r.getInteger(R.integer.config_dragAppsCustomizeIconFadeInDuration);
			uncheckedDuration = r.getInteger(R.integer.config_dragAppsCustomizeIconFadeOutDuration);
		}
		// The context must be a Launcher, or this cast throws.
		Launcher launcher = (Launcher) context;
		Resources resources = getContext().getResources();
		holographicOutlineView = new HolographicTextView(context, this);
		// The badge layout is rendered once into a bitmap shared by all icons
		if (drawingCacheBitmap == null) {
			LauncherApplication.trimImageCache();
			View view = LayoutInflater.from(getContext()).inflate(R.layout.badge_layout, null);
			int tuiJianWidth = SystemUtils.dpToPx(35);
			int tuiJianHeight = SystemUtils.dpToPx(17);
			// Measured at exactly 35 x 17 dp so the cached bitmap always has that fixed size.
			view.measure(MeasureSpec.makeMeasureSpec(tuiJianWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(tuiJianHeight, MeasureSpec.EXACTLY));

			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			view.buildDrawingCache();
			drawingCacheBitmap = view.getDrawingCache();
			LauncherApplication.releaseImageCache();
		}

		int c = resources.getColor(android.R.color.white);
		int offset = SystemUtils.dpToPx(3);
		float gray = PreferencesManager.getInstance().getWallpaperColor();
		// Only a bright wallpaper value above 195 selects the dark text color; every other value
		// gives white.
		if (gray > 195) {
			defaultTextColor = getResources().getColor(R.color.workspace_icon_text_dark_color);
		} else if (gray < 120) {
			defaultTextColor = Color.WHITE;
		} else {
			defaultTextColor = Color.WHITE;
		}

		pressFeedbackPrimary = AlphaPulseAnimator.create(this);
		pressFeedbackSecondary = BounceAnimator.create(this);
	}

	@Override
	public void draw(Canvas canvas) {
		// White text gets a soft shadow 2 px down with radius 2.5 in translucent black; dark text
		// gets none.
		if (defaultTextColor == Color.WHITE) {
			getPaint().setShadowLayer(2.5f, 0f, 2f, 0x50000000);
		} else {
			getPaint().setShadowLayer(0f, 0f, 0f, Color.TRANSPARENT);
		}
		super.draw(canvas);
	}

	@Override
	protected void drawableStateChanged() {
		// The pressed field makes this edge-triggered, so the pulse and the parent notification
		// run once per press and once per release.
		if (isPressed()) {
			if (!pressed) {
				pressed = true;
				notifyParentPressedState();
				// The pulse is skipped while the bounce runs, and startFeedbackAnimation skips the
				// bounce while the pulse runs, so neither starts over the other.
				if (pressFeedbackSecondary == null || !pressFeedbackSecondary.isRunning()) {
					if (pressFeedbackPrimary != null) {
						pressFeedbackPrimary.start();
					}
				}
			}
		} else {
			if (pressed) {
				pressed = false;
				// Clearing the background before notifying makes the parent receive null.
				pressedOrFocusedBackground = null;
				notifyParentPressedState();
			}
		}
		super.drawableStateChanged();
	}

	void notifyParentPressedState() {
		// Two parent chains are handled: an IconGridLayout inside a PagedViewCellLayout, or a
		// holder inside a CellLayout. The icon is passed only while a pressed background exists.
		if (getParent() instanceof IconGridLayout) {
			IconGridLayout parent = (IconGridLayout) getParent();
			if (parent != null) {
				PagedViewCellLayout pagedViewCellLayout = (PagedViewCellLayout) parent
						.getParent();
				pagedViewCellLayout.setPressedOrFocusedIcon((pressedOrFocusedBackground != null ? this
						: null));
			}
		} else if (getParent() instanceof CellLayout) {
			CellLayoutChildHolder parent = (CellLayoutChildHolder) getParent();
			if (parent != null) {
				CellLayout pagedViewCellLayout = (CellLayout) parent.getParent();
				pagedViewCellLayout.setPressedOrFocusedIcon((pressedOrFocusedBackground != null ? this
						: null));
			}
		}
	}


	private int alpha = 255;
	private int shadowAlpha;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void setAlpha(float a) {
		// For a = 0 the shadow term is 0.6^1.5 ≈ 0.465, so shadowAlpha = 118; for a = 1 it is 0.
		float eased = ShadowRenderer.easeScale(a);
		float offset = (float) Math.pow(0.6f * (1.0f - a), 1.5f);
		int alpha = (int) (255 * eased);
		int shadowAlpha = (int) (255 * offset);

		if (SdkVersion.isApi11OrLater()) {
			// super.setAlpha runs only when the 0–255 values change, which avoids redundant
			// redraws. Before API 11 nothing is stored or applied.
			if (this.alpha != alpha || this.shadowAlpha != shadowAlpha) {
				this.alpha = alpha;
				this.shadowAlpha = shadowAlpha;
				super.setAlpha(eased);
			}
		}
	}

	protected HolographicTextView getHolographicOutlineView() {
		return holographicOutlineView;
	}

	protected Bitmap getHolographicOutline() {
		return holographicOutline;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A zero alpha skips the text and icon, but both badges below are still drawn.
		if (alpha > 0) {
			super.onDraw(canvas);
		}
		AppInfo info = null;

		// The tag must already hold an AppInfo, as set by applyItemInfo.
		info = (AppInfo) getTag();

		if (!suppressOverlay) {
			if (info.showBadge) {
				canvas.save();
				// Translating by the scroll offset keeps the overlay fixed to the view's visible
				// top-right corner.
				canvas.translate(getScrollX(), getScrollY());
				canvas.drawBitmap(drawingCacheBitmap,
						getWidth() - drawingCacheBitmap.getWidth(), 0, null);
				canvas.restore();
			}
		}
		if (msgCount > 0) {
			String msgCountText;
			// Counts above 99 are shown as "99+".
			if (msgCount > 99) {
				msgCountText = "99+";
			} else {
				msgCountText = String.valueOf(msgCount);
			}
			int offsetx = (int) (LauncherApplication.getDensity() * 6);
			float width = msgPaint.measureText(msgCountText);
			// The badge is made at least as wide as the text is tall, so one digit still gets a
			// round badge.
			if (width < msgTextHeight) {
				width = msgTextHeight;
			}

			if (badgeSrcRect == null) {
				badgeSrcRect = new Rect(0, 0, badgeBitmap.getWidth(), badgeBitmap.getHeight());
			}

			if (msgBadgeBounds == null) {
				int dw = (int) getContext().getResources().getDimension(
						R.dimen.small_icon_size_tablet);
				// The center sits halfway between the view's center and the icon's right edge. For
				// a view 100 wide and an icon 48 wide, msgX = 74. With text 30 wide, the right
				// edge is 74 + 15 = 89, which fits, so there is no shift.
				int msgX = (dw + getWidth()) / 2;
				
				// Shift the badge left so that it does not run past the right edge
				int safeblebleble = (int) width / 2;
				int farrfarr = msgX + safeblebleble;
				int adadadada = 0;
				if ( farrfarr > getWidth() )
				{
					adadadada = farrfarr - getWidth();
				}
				
				// Continuing at density 2 (offsetx = 12), the result is left = 74 − 15 − 10 − 12 =
				// 37, right = 77, and bottom = text height + 10.
				msgBadgeBounds = new Rect(msgX - ((int) width / 2) - 10 - adadadada - offsetx, 0, msgX + ((int) width / 2) - adadadada - offsetx,
						(int) msgTextHeight + 10);
			}
			canvas.save();
			canvas.translate(getScrollX(), getScrollY());
			canvas.drawBitmap(badgeBitmap, badgeSrcRect, msgBadgeBounds, msgPaint);
			// The text is centered horizontally in the badge, with its baseline 5 px below the top
			// plus the font baseline.
			canvas.drawText(msgCountText, msgBadgeBounds.left
					+ (msgBadgeBounds.width() - msgPaint.measureText(msgCountText)) / 2f,
					msgBadgeBounds.top + msgTextBaseline + 5, msgPaint);
			canvas.translate(-getScrollX(), -getScrollY());
			canvas.restore();
		}

	}

	public void startFeedbackAnimation(long delay, long duration, Interpolator interpolator) {
		// The bounce feedback is not run on API levels before 11.
		if (SdkVersion.isBeforeApi11()) {
			return;
		}
		if (pressFeedbackPrimary != null && pressFeedbackPrimary.isRunning()) {
			return;
		}
		if (pressFeedbackSecondary != null) {
			pressFeedbackSecondary.setDuration(duration);
			pressFeedbackSecondary.setStartDelay(delay);
			pressFeedbackSecondary.setInterpolator(interpolator);
			pressFeedbackSecondary.start();
		}
	}

	public void applyItemInfo(AppInfo app) {
		// Items without a positive id take the theme's text color, unless that color is white, in
		// which case they take the wallpaper-based default.
		boolean hasId = app.id > 0;
		if (!hasId) {
			setCompoundDrawablesWithIntrinsicBounds(null, new BitmapHolderDrawable(app.iconBitmap),
					null, null);
			setText(app.title);
			setTag(app);
			int textColor = ThemeManager.getInstance().getCurrentResource().getTextColor();
			if (textColor != Color.WHITE) {
				setTextColor(textColor);
			} else {
				setTextColor(defaultTextColor);
			}
		} else {
			setCompoundDrawablesWithIntrinsicBounds(null, new BitmapHolderDrawable(app.iconBitmap),
					null, null);
			setText(app.title);
			setTag(app);
		}
	}

	public void applyIconAsync(ApplyMarker marker, ThemeApplyInfo themeApplyInfo) {
		final AppInfo appInfo = (AppInfo) getTag();
		// The icon is fetched in the calling context, while the view changes are wrapped in a
		// runnable handed to the theme task's postProgress.
		appInfo.iconBitmap = themeApplyInfo.launcher.getIcon(appInfo.intent);
		Runnable run = new Runnable() {
			@Override
			public void run() {
				int textColor = ThemeManager.getInstance().getCurrentResource().getTextColor();
				// Only items with a negative id take the theme color here, and a white theme color
				// leaves the text color as it is.
				if (textColor != Color.WHITE && appInfo.id < 0) {
					setTextColor(textColor);
				}
				SystemUtils.setIconBitmap(PagedViewIcon.this, appInfo.iconBitmap);
				BitmapHolderDrawable drawable = new BitmapHolderDrawable(appInfo.iconBitmap);
				setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
			}
		};
		ThemeApplyTask task = (ThemeApplyTask) marker;
		task.postProgress(run);
	}

	@Override
	public void setChecked(boolean checked) {
		// Setting the current state again does nothing, so no animation restarts.
		if (this.checked != checked) {
			this.checked = checked;

			float newAlpha;
			int duration;

			if (checked) {
				newAlpha = checkedAlpha;
				duration = checkedDuration;
			} else {
				newAlpha = 1.0f;
				duration = uncheckedDuration;
			}

			// Cancelling the running fade and starting from the current alpha lets a reversal
			// mid-fade continue smoothly instead of jumping.
			if (checkAnimator != null) {
				checkAnimator.cancel();
			}

			// The "alpha" property animates through setAlpha(float) above, so the eased value is
			// what is finally applied.
			checkAnimator = ObjectAnimator.ofFloat(this, "alpha", new float[] {
					ViewAnimUtil.getViewAlpha(this), newAlpha });
			checkAnimator.setDuration(duration);
			checkAnimator.start();

			invalidate();
		}
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}

	public void setHolographicOutline(Bitmap b) {
		holographicOutline = b;
		// The outline view draws this bitmap, so it is invalidated rather than this view.
		getHolographicOutlineView().invalidate();
	}

	public void setMsgCount(int count) {
		msgCount = count;
		if(count > 0){
			msgPaint = new Paint();
			msgPaint.setColor(Color.WHITE);
			msgPaint.setAntiAlias(true);
			msgPaint.setFilterBitmap(true);
			msgPaint.setTextSize(getContext().getResources().getDimensionPixelSize(
					R.dimen.icon_msg_badge_size1));
			// Three-digit counts use a second text size so that "99+" fits.
			if(count > 99){
				msgPaint.setTextSize(getContext().getResources().getDimensionPixelSize(
						R.dimen.icon_msg_badge_size2));
			}else{
				msgPaint.setTextSize(getContext().getResources().getDimensionPixelSize(
						R.dimen.icon_msg_badge_size1));
			}
			msgBadgeBounds = null;
			Paint.FontMetrics fm = msgPaint.getFontMetrics();
			msgTextHeight = fm.descent - fm.ascent;// 文字高
			fm = msgPaint.getFontMetrics();
			// Ascent is negative, so leading − ascent gives a positive distance from the top down
			// to the baseline.
			msgTextBaseline = fm.leading - fm.ascent;// 文字baseline高
			if(badgeBitmap == null || badgeBitmap.isRecycled()){
				badgeBitmap = BitmapFactory.decodeResource(getContext().getResources(),
						R.drawable.icon_red_dot);
			}
			invalidate();
		}else{
			// Resetting all badge state makes onDraw skip the badge, while the shared badge bitmap
			// is kept.
			msgCount = 0;
			msgTextHeight = 0;
			msgTextBaseline = 0;
			msgPaint = null;
			msgBadgeBounds = null;
			badgeSrcRect = null;
			invalidate();
		}
	}
}

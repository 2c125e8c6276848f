/*
 * Shows the all-apps button as a text view with its icon drawn above the label. The icon comes
 * from the current theme when that theme has custom icons, and from a built-in drawable otherwise.
 * Inflation and each theme apply both go through setIcon, which records in a view tag where the
 * current icon came from, so that the next swap recycles only theme bitmaps. A click hides the
 * launcher's dockbar and passes the click to the launcher's all-apps handler. The dockbar host
 * methods do nothing, report the dockbar as hidden and return no inner text view.
 */
package com.zenlanor.cma.allappwidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.BitmapHolderDrawable;
import com.zenlanor.cma.clauncher.BubbleTextView;
import com.zenlanor.cma.clauncher.DockbarHost;
import com.zenlanor.cma.clauncher.IconUtilities;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.theme.ThemeApplyCallback;
import com.zenlanor.cma.theme.ThemeApplyTask;
import com.zenlanor.cma.theme.ThemeManager;
import com.zenlanor.cma.theme.ThemeResource;

public class AllAppsWidgetLayout extends BubbleTextView implements
		View.OnClickListener, DockbarHost {

	public AllAppsWidgetLayout(Context context) {
		super(context);
	}

	public AllAppsWidgetLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AllAppsWidgetLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Passing no marker applies the icon at once, so the button has an icon as soon as it is
		// inflated.
		setIcon(null);
		setOnClickListener(this);
	}

	@Override
	public void loadIconAsync(ThemeApplyCallback.ApplyMarker marker, ThemeApplyCallback.ThemeApplyInfo applyInfo) {
		setIcon(marker);
	}

	private void setIcon(ThemeApplyCallback.ApplyMarker marker) {
		// The old drawable is captured before the tag is overwritten below, because after that the
		// tag describes the new icon rather than the one being replaced.
		Object tagObject = getTag(R.layout.itemtype_allapps);
		final BitmapHolderDrawable oldDrawable;
		// only an icon taken from the theme (tag false) gets its bitmap recycled
		if (tagObject != null && tagObject instanceof Boolean && !(Boolean) tagObject) {
			oldDrawable = (BitmapHolderDrawable) getCompoundDrawables()[1];
		} else {
			oldDrawable = null;
		}

		Bitmap iconBitmap = null;
		ThemeResource themeResource = ThemeManager.getInstance()
				.getCurrentResource();
		if (themeResource != null && themeResource.hasCustomIcons()) {
			Bitmap bitmap = themeResource
					.loadThumbnail("ic_allapps");

			if (bitmap != null) {
				iconBitmap = IconUtilities.createIcon(new BitmapDrawable(getResources(),
						bitmap), getContext(), 0);
			}

		}
		if (iconBitmap == null) {
			Drawable sourceDrawable = getResources().getDrawable(
					R.drawable.ic_cma_basic_allapps);
			iconBitmap = IconUtilities
					.createIcon(sourceDrawable, getContext(), 2);
			setTag(R.layout.itemtype_allapps, Boolean.valueOf(true));

		} else {
			setTag(R.layout.itemtype_allapps, Boolean.valueOf(false));
		}

		final Bitmap finalIconBitmap = iconBitmap;

		// During a theme apply the marker is the running ThemeApplyTask, and the swap is posted
		// through its progress callback instead of being done here.
		if (marker != null) {
			ThemeApplyTask task = (ThemeApplyTask) marker;
			task.postProgress(new Runnable() {
				@Override
				public void run() {
					applyIcon(oldDrawable, finalIconBitmap);
				}
			});
		} else {
			applyIcon(oldDrawable, finalIconBitmap);
		}

	}

	/**
	 * The new drawable is installed before the old bitmap is recycled, so the view never holds a
	 * recycled bitmap; a null or already recycled old bitmap is left alone.
	 */
	private void applyIcon(BitmapHolderDrawable oldDrawable, Bitmap icon) {
		setCompoundDrawablesWithIntrinsicBounds(null, new BitmapHolderDrawable(
				icon), null, null);

		if (oldDrawable != null) {
			Bitmap oldBitmap = oldDrawable.getBitmap();
			if (oldBitmap != null && !oldBitmap.isRecycled()) {
				oldBitmap.recycle();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The cast requires that this view was inflated by the Launcher activity.
		Launcher launcher = (Launcher) getContext();
		launcher.getDockbar().setVisibility(View.GONE);
		launcher.onClickAllAppsButton(v);

	}

	@Override
	public void setDockbarSize(int orientation, int dockSize) {
	}

	@Override
	public void setDockbarPosition(int orientation, int isFillScreenEnable) {
	}

	@Override
	public void refreshDockbar() {
	}

	@Override
	public boolean isDockbarVisible() {
		return false;
	}

	@Override
	public void showDockbar() {

	}

	@Override
	public void hideDockbar() {

	}

	@Override
	public void updateDockbar() {

	}
	@Override
	public TextView getInnerTextViewForDockbar() {
		return null;
	}
}

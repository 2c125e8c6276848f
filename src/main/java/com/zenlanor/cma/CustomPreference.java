/*
 * Preference row with an optional icon, an update badge and two cached purchase flags. The
 * three-argument constructor reads the icon from the DesktopSetting styleable and snapshots both
 * flags from PreferencesManager. refreshPurchaseState rereads the flags and calls notifyChanged
 * only when one of them changed. onBindView shows the icon like the check-box variant. For the key
 * version_update it also reveals new_image once setShowUpdateBadge(true) has been called.
 */
package com.zenlanor.cma;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.R;

public class CustomPreference extends Preference {
	private int iconResId = 0;
	private boolean showUpdateBadge;
	boolean purchased;
	boolean subscribed;

	/**
	 * Skips attribute reading and the flag snapshot, so the icon stays unset and both flags start
	 * false until refreshPurchaseState runs.
	 */
	public CustomPreference(Context context) {
		super(context);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		View imageViewIcon = view.findViewById(android.R.id.icon);
		ImageView iconImageView = null;
		if (imageViewIcon != null) {
			iconImageView = (ImageView) imageViewIcon;
		}
		if (iconImageView != null && iconResId > 0) {
			iconImageView.setVisibility(View.VISIBLE);
			iconImageView.setImageResource(iconResId);
		}
		TextView tvTitle = (TextView) view.findViewById(android.R.id.title);
		if ("version_update".equals(getKey())) {
			// The badge is only ever made visible here; a false flag leaves new_image as the
			// layout has it.
			if (showUpdateBadge) {
				((ImageView) view.findViewById(R.id.new_image)).setVisibility(View.VISIBLE);
			}
		}
	}
	
	public void refreshPurchaseState() {
		boolean notify = false;
		
		boolean newPurchaseState = PreferencesManager.getInstance().isIndividuationTipShowEnabled();
		if (purchased != newPurchaseState) {
			purchased = newPurchaseState;
			notify = true;
		}
		
		newPurchaseState = PreferencesManager.getInstance().isLockerPasswordShowEnabled();
		if (subscribed != newPurchaseState) {
			subscribed = newPurchaseState;
			notify = true;
		}
		
		if (notify) {
			notifyChanged();
		}
	}

	public CustomPreference(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DesktopSetting, defStyleAttr, 0);
		a.getBoolean(1, false);
		iconResId = a.getResourceId(0, 0);
		a.recycle();
		
		purchased = PreferencesManager.getInstance().isIndividuationTipShowEnabled();
		subscribed = PreferencesManager.getInstance().isLockerPasswordShowEnabled();
	}

	public void setShowUpdateBadge(boolean showUpdateBadge) {
		this.showUpdateBadge = showUpdateBadge;
	}

	public CustomPreference(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

}

/*
 * Check-box preference that can show an icon taken from the DesktopSetting styleable. Every
 * constructor ends in the three-argument one, which reads the icon resource from that styleable's
 * first attribute. onBindView shows that icon in the standard icon view when the layout has one
 * and an icon was set.
 */
package com.zenlanor.cma;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zenlanor.cma.clauncher.R;

public class CustomCheckPreference extends CheckBoxPreference {
	private int iconResId = 0;

	public CustomCheckPreference(Context context) {
		this(context, null);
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
		
	}

	public CustomCheckPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DesktopSetting, defStyle, 0);
		// 0 is the default when the attribute is absent, and onBindView then leaves the icon view
		// untouched.
		iconResId = a.getResourceId(0, 0);
		a.recycle();
	}

	public CustomCheckPreference(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

}

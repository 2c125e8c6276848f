/*
 * Base for grid tiles that inflate an icon-and-title view and attach their listeners lazily.
 * Subclasses call initView first, because setIcon and setTitleColor read the view it stores; the
 * icon ImageView is kept as the root's tag. onRecycle calls register on first use and release
 * calls unregister, and the created flag guards both so each runs once per cycle.
 */
package com.zenlanor.cma.clauncher.menu.switches;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.cma.GridItem;
import com.zenlanor.cma.clauncher.R;

/**
 * Abstract class SwitchBase
 * 
 */
public abstract class SwitchBase extends GridItem {

	/**
	 * 类型
	 */
	private SwitchStyle type;

	/**
	 * 模式
	 */
	private SwitchType mode;

	/**
	 * 是否创建
	 */
	private boolean created;

	/**
	 * Constructor
	 */
	public SwitchBase(Context context, SwitchStyle type, SwitchType mode) {
		super(context);
		this.context = context;
		this.type = type;
		this.mode = mode;
		this.created = false;
	}

	public void initView(int iconResour, int titleResour) {

		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout llRoot = null;
		// Modes with ordinal 12 or more use the large layout and, further down, an extra top
		// margin on the title.
		if (mode.ordinal() >= 12) {
			llRoot = (LinearLayout) inflater.inflate(R.layout.switch_item_large,
					null);
		} else {
			llRoot = (LinearLayout) inflater.inflate(R.layout.switch_item,
					null);
		}

		ImageView buttonImage = (ImageView) llRoot
				.findViewById(R.id.switch_icon);

		// Any exception while loading the drawable is swallowed, so the tile is still built.
		try {
			buttonImage.setImageDrawable(context.getResources().getDrawable(iconResour));
		} catch (Exception e) {
		}
		
		TextView buttonText = (TextView) llRoot
				.findViewById(R.id.switch_title);
		buttonText.setText(titleResour);
		// setIcon and the subclasses fetch the icon through this tag.
		llRoot.setTag(buttonImage);
		if (mode.ordinal() >= 12) {
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) buttonText
					.getLayoutParams();
			layoutParams.topMargin = context.getResources().getDimensionPixelOffset(
					R.dimen.size_8dp);
			buttonText.setLayoutParams(layoutParams);
		}

		view = llRoot;
	}

	public void setIcon(int iconResour) {
		ImageView buttonImage = (ImageView) view.getTag();
		buttonImage.setImageResource(iconResour);
	}

	/**
	 * A bad color id throws and is swallowed, leaving the title color unchanged.
	 */
	public void setTitleColor(int colorResour) {
		try {
			ColorStateList color = context.getResources().getColorStateList(colorResour);
			if (color != null) {
				TextView buttonText = (TextView) view
						.findViewById(R.id.switch_title);
				buttonText.setTextColor(color);
			}
		} catch (Exception e) {
		}

	}

	@Override
	public void onRecycle() {
		if (created == false) {
			register();
			created = true;
		}
	}

	@Override
	public void notifyDone() {
		// QUICK_SETTING tiles return before GridItem's notifyDone, so only other styles reach it.
		if (type == SwitchStyle.QUICK_SETTING) {
			return;
		}
		super.notifyDone();
	}

	/**
	 * 注册服务
	 */
	abstract protected void register();

	/**
	 * 取消注册
	 */
	abstract protected void unregister();

	/**
	 * 获取类型
	 * 
	 * @return SwitchStyle
	 */
	public SwitchStyle getType() {
		return type;
	}

	/**
	 * 获取模式
	 * 
	 * @return SwitchType
	 */
	public SwitchType getMode() {
		return mode;
	}

	public void release() {
		// Without an earlier registration through onRecycle there is nothing to unregister.
		if (created == false) {
			return;
		}
		unregister();
		created = false;
	}

}

/*
 * Shows market app entries as list rows and handles their status button. The constructor derives
 * row, icon and tag sizes from the screen width once, and every inflated row shares those three
 * LayoutParams objects. getView inflates or reuses a row, caching child views in a ViewHolder,
 * then bindView fills it from the BannerItem at that position. The status button carries its item
 * as a tag, so onClick can start a download or launch the app and then flush the event log.
 * setItems appends new pages without repeating items already shown.
 */
package com.zenlanor.elegant.appmarket;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.custom.RecyclingImageView;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.ThemeUtils;
import com.zenlanor.elegant.WallpaperRequestManager;
import com.zenlanor.elegant.analytics.EventLogger;
import com.zenlanor.elegant.model.BannerItem;
import com.zenlanor.elegant.theme.adapter.BaseThemeAdapter;
import com.zenlanor.elegant.util.AppUtils;

import java.util.List;

public class AppListAdapter extends BaseThemeAdapter<BannerItem> implements View.OnClickListener {

	private Activity activity;

	/**
	 * Request type passed in by the fragment; onClick compares it to decide whether the event log
	 * is flushed.
	 */
	private String requestType;

	/**
	 * Built once in the constructor and handed to every inflated row, so all rows share the same
	 * objects.
	 */
	private RelativeLayout.LayoutParams contentLayoutParams;
	private RelativeLayout.LayoutParams iconLayoutParams;
	private RelativeLayout.LayoutParams tagLayoutParams;

	public AppListAdapter(Activity activity, String requestType) {
		this.activity = activity;
		this.requestType = requestType;

		int screenWidth = AppUtils.getScreenWidth(activity);
		int paddingLeftRight = activity.getResources().getDimensionPixelSize(R.dimen.size_5dp);
		// Row width is the screen width minus the 5dp padding on both sides.
		int width = screenWidth - paddingLeftRight * 2;
		// Keeps a 700:248 aspect. The multiply and divide are integer math before the float
		// conversion, so with width 700 the height is 248 - 1 = 247.
		float height = width * 248 / 700 - 1;
		contentLayoutParams = new RelativeLayout.LayoutParams(width, (int) height);
		contentLayoutParams.topMargin = activity.getResources().getDimensionPixelSize(R.dimen.size_8dp);
		contentLayoutParams.leftMargin = activity.getResources().getDimensionPixelSize(R.dimen.size_5dp);
		contentLayoutParams.rightMargin = paddingLeftRight;

		// Icon and tag sizes scale from a 720-pixel reference width. On a 1080-pixel screen the
		// icon is 1080*144/720 = 216 square and the tag is 126 by 49.
		int iconWidth = screenWidth * 144 / 720;
		iconLayoutParams = new RelativeLayout.LayoutParams(iconWidth, iconWidth);
		iconLayoutParams.leftMargin = screenWidth * 20 / 720;
		iconLayoutParams.rightMargin = screenWidth * 16 / 720;
		iconLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

		int tagW = screenWidth * 84 / 720;
		int tagH = screenWidth * 33 / 720;
		tagLayoutParams = new RelativeLayout.LayoutParams(tagW, tagH);
		// Places the tag relative to the row's own margins, 4dp lower and 2.5dp further left, so
		// it overlaps the row's top-left corner.
		tagLayoutParams.topMargin = contentLayoutParams.topMargin + activity.getResources().getDimensionPixelSize(R.dimen.size_4dp);
		tagLayoutParams.leftMargin = contentLayoutParams.leftMargin - activity.getResources().getDimensionPixelSize(R.dimen.size_2_5dp);
	}

	/**
	 * Fills a row from the item at position and records that position on the item so onClick can
	 * report it.
	 */
	private void bindView(final ViewHolder holder, final int position) {
		final BannerItem bannerItem = items.get(position);
		bannerItem.setPosition(position);
		holder.titleView.setText(bannerItem.title);
		holder.descriptionView.setText(bannerItem.description);
		// Installed items show an open label and other items a free label, each with its own
		// background.
		if (bannerItem.installed) {
			holder.statusView.setText(R.string.market_tab_manager_open);
			holder.statusView.setBackgroundResource(R.drawable.bg_app_open_selector);
		} else {
			holder.statusView.setText(R.string.market_app_status_free);
			holder.statusView.setBackgroundResource(R.drawable.bg_app_free_selector);
		}
		holder.statusView.setOnClickListener(this);
		// The item travels on the button tag, and onClick reads it back instead of relying on a
		// position.
		holder.statusView.setTag(bannerItem);
		// The placeholder goes in first so a recycled row doesn't show the previous app's icon
		// while the new one loads.
		holder.iconView.setImageResource(R.drawable.common_icon_pic_loading);
		WallpaperRequestManager.getInstance().loadImage(bannerItem, holder.iconView, 0, 0, 0, 0);
		float score = 0f;
		// Featured items hide the download count and the tag and use the score as given. A missing
		// or non-numeric score leaves the rating at 0.
		if (bannerItem.featured) {
			holder.downloadIconView.setVisibility(View.GONE);
			holder.countView.setVisibility(View.GONE);
			holder.tagView.setVisibility(View.GONE);
			try {
				score = Float.valueOf(bannerItem.score);
			} catch (NumberFormatException | NullPointerException e) {
			}
		} else {
			holder.downloadIconView.setVisibility(View.VISIBLE);
			holder.countView.setVisibility(View.VISIBLE);
			holder.countView.setText(bannerItem.downloads);
			holder.tagView.setVisibility(View.VISIBLE);
			// HOT is checked before NEW, so a tag containing both shows the hot badge.
			if (bannerItem.tag.contains("HOT")) {
				holder.tagView.setImageResource(R.drawable.market_tag_hot);
			} else if (bannerItem.tag.contains("NEW")) {
				holder.tagView.setImageResource(R.drawable.market_tag_new);
			}
			try {
				// Regular items have their score halved before rating, e.g. "7" gives 3.5. A
				// non-numeric score leaves the rating at 0.
				score = Float.valueOf(bannerItem.score) / 2;
			} catch (NumberFormatException e) {
			}
		}
		holder.ratingBar.setRating(score);
	}

	@Override
	public int getCount() {
		// A null list and an empty list both report zero rows.
		if (null == items || items.isEmpty()) {
			return 0;
		}
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and looks up children only for a fresh row. A recycled row brings its
		// ViewHolder in its tag.
		if (view == null) {
			view = View.inflate(activity, R.layout.adapter_app_item, null);
			holder = new ViewHolder();
			holder.itemLayout = (RelativeLayout) view.findViewById(R.id.market_app_item);
			holder.itemLayout.setLayoutParams(contentLayoutParams);
			holder.iconView = (RecyclingImageView) view.findViewById(R.id.market_app_icon);
			holder.iconView.setLayoutParams(iconLayoutParams);
			holder.statusView = (TextView) view.findViewById(R.id.market_app_status);
			holder.titleView = (TextView) view.findViewById(R.id.market_app_title);
			holder.descriptionView = (TextView) view.findViewById(R.id.market_app_description);
			holder.ratingBar = (RatingBar) view.findViewById(R.id.market_app_ratingBar);
			holder.downloadIconView = (TextView) view.findViewById(R.id.market_app_download_icon);
			holder.countView = (TextView) view.findViewById(R.id.market_app_count);
			holder.tagView = (RecyclingImageView) view.findViewById(R.id.market_app_tag);
			holder.tagView.setLayoutParams(tagLayoutParams);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		bindView(holder, position);
		return view;
	}

	@Override
	public void onClick(View v) {
		BannerItem item = (BannerItem) v.getTag();
		// A download starts when the item isn't marked installed or the package is no longer
		// present. For an installed package its launch activity is opened.
		if (!item.installed || !ThemeUtils.isPackageInstalled(activity, item.packageName)) {
			ThemeUtils.startDownload(activity, item.downloadUrl);
		} else {
			Intent launch = activity.getPackageManager().getLaunchIntentForPackage(item.packageName);
			if (launch != null) {
				activity.startActivity(launch);
			}
		}

		// Only these three request types flush the event log after a click; any other type skips
		// it.
		if (TextUtils.equals(requestType, "CLAUNCHER")) {
			String msg = String.format("click_position_%s", item.getPosition());
			EventLogger.flush();
		} else if (TextUtils.equals(requestType, "APPLICATION")) {
			String msg = String.format("click_position_%s", item.getPosition());
			EventLogger.flush();
		} else if (TextUtils.equals(requestType, "GAME")) {
			String msg = String.format("click_position_%s", item.getPosition());
			EventLogger.flush();
		}

	}

	@Override
	public void setItems(List<BannerItem> list) {
		// A null or empty page is ignored and triggers no redraw. The first batch is copied whole.
		// Later batches add only items not already present by equals, so a page fetched twice adds
		// no duplicate rows.
		if (null != list && !list.isEmpty()) {
			if (items.isEmpty()) {
				items.addAll(list);
				notifyDataSetChanged();
			} else {
				for (BannerItem item : list) {
					if (!items.contains(item)) {
						items.add(item);
					}
				}
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Holds a row's child views so findViewById runs once per inflated row.
	 */
	private class ViewHolder {

		public RelativeLayout itemLayout;

		public RecyclingImageView iconView;

		public TextView statusView;

		public TextView titleView;

		public TextView descriptionView;

		public RatingBar ratingBar;

		public TextView downloadIconView;

		public TextView countView;

		public RecyclingImageView tagView;
	}

}

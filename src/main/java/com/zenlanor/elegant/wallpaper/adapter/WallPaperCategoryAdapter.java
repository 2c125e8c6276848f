/*
 * Shows wallpaper categories two per row, each with a title and an image loaded through the shared
 * request manager. getCount and getView turn the category list into rows, bindCategory fills one
 * cell and registers this adapter as its click listener, and onClick opens the details screen for
 * the category stored in the clicked image's tag. setItems only adds categories, so the list grows
 * across calls.
 */
package com.zenlanor.elegant.wallpaper.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.custom.RecyclingImageView;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.WallpaperRequestManager;
import com.zenlanor.elegant.model.ImageRequest;
import com.zenlanor.elegant.model.WallPaperCategoryModel;
import com.zenlanor.elegant.theme.ThemeDetailsActivity;
import com.zenlanor.elegant.theme.adapter.BaseThemeAdapter;

import java.util.List;

public class WallPaperCategoryAdapter extends
		BaseThemeAdapter<WallPaperCategoryModel> implements View.OnClickListener {

	private Activity activity;

	public WallPaperCategoryAdapter(Activity context) {
		activity = context;
	}

	/**
	 * Rows are the category count halved and rounded up, or zero when empty: 5 categories give 3
	 * rows, 4 give 2.
	 */
	@Override
	public int getCount() {
		if (items == null || items.isEmpty())
			return 0;
		if (items.size() <= 2)
			return 1;
		else if (items.size() % 2 > 0)
			return items.size() / 2 + 1;
		else
			return items.size() / 2;
	}

	@Override
	public Object getItem(int position) {
		return new WallPaperCategoryModel();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryViewHolder holder;
		if (convertView == null) {
			holder = new CategoryViewHolder();
			convertView = View.inflate(activity,
					R.layout.wallpaper_category_item, null);
			holder.leftImage = (RecyclingImageView) convertView
					.findViewById(R.id.left_image);
			holder.leftText = (TextView) convertView
					.findViewById(R.id.left_categoryText);
			holder.rightLayout = (RelativeLayout) convertView
					.findViewById(R.id.right_category);
			holder.rightImage = (RecyclingImageView) convertView
					.findViewById(R.id.right_image);
			holder.rightText = (TextView) convertView
					.findViewById(R.id.right_categoryText);

			convertView.setTag(holder);
		} else {
			holder = (CategoryViewHolder) convertView.getTag();
		}
		// Only the first row gets the extra top padding; padding is set on every bind because a
		// recycled view may previously have been row 0.
		int topMargin = position == 0 ? activity.getResources()
				.getDimensionPixelSize(R.dimen.size_4dp) : 0;
		int bottomMargin = activity.getResources().getDimensionPixelSize(
				R.dimen.size_3dp);
		convertView.setPadding(0, topMargin, 0, bottomMargin);
		// Each row shows two categories side by side
		bindCategory(holder.leftImage, holder.leftText, 2 * position);
		// Row r shows categories 2r and 2r + 1; the left index always exists, while for an odd
		// count the last row's right cell is made INVISIBLE, keeping its space.
		if ((position * 2 + 1) < items.size()) {
			holder.rightLayout.setVisibility(View.VISIBLE);
			bindCategory(holder.rightImage, holder.rightText,
					(position * 2 + 1));
		} else
			holder.rightLayout.setVisibility(View.INVISIBLE);
		return convertView;
	}

	private void bindCategory(RecyclingImageView imageView, TextView textView,
			int position) {
		WallPaperCategoryModel unit = items.get(position);
		textView.setText(unit.title);
		imageView.setTag(unit);
		imageView.setOnClickListener(this);
		// getWidth and getHeight are 0 until the view has been laid out, so a freshly inflated
		// row's requests carry zero sizes; no local file is passed.
		ImageRequest request = new ImageRequest(imageView, unit.imageUrl, imageView.getWidth(), imageView.getHeight(),
				R.drawable.common_icon_pic_loading, 0);
		WallpaperRequestManager.getInstance().loadImageParams(request, null, 16);
	}

	@Override
	public void onClick(View v) {
		// Views without a category tag are ignored.
		if (v.getTag() == null)
			return;
		WallPaperCategoryModel unit = (WallPaperCategoryModel) v.getTag();
		Intent intent = new Intent();
		intent.setClass(activity, ThemeDetailsActivity.class);
		// The details screen receives the category's child name and title plus a fragment type of
		// 32.
		intent.putExtra("CategoryChildName", unit.childName);
		intent.putExtra("title", unit.title);
		intent.putExtra("frgment_type", 32);
		activity.startActivity(intent);
	}

	/**
	 * Appends only categories not already present by equals, keeps the existing ones, then
	 * refreshes; a null or empty argument changes nothing. The adapter's list must already exist.
	 */
	@Override
	public void setItems(List<WallPaperCategoryModel> items) {
		if (items != null && !items.isEmpty()) {
			for (WallPaperCategoryModel id : items) {
				if (!this.items.contains(id)) {
					this.items.add(id);
				}
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Caches the row's views; the left cell needs no layout reference because it is never hidden.
	 */
	private static class CategoryViewHolder {
		RecyclingImageView leftImage;
		TextView leftText;
		RelativeLayout rightLayout;
		RecyclingImageView rightImage;
		TextView rightText;
	}
}

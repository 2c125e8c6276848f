/*
 * Shows video wallpaper previews as a grid of fixed-size cells, three per row with a 9:16 shape,
 * loading each preview image from its URL with Picasso. The list passed to the constructor is kept
 * as is, so it alone decides the count and contents.
 */
package com.zenlanor.elegant.wallpaper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenlanor.elegant.R;
import com.zenlanor.elegant.model.VideoWallpaperModel;
import com.zenlanor.elegant.util.AppUtils;

import java.util.List;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class VideoWallpaperAdapter extends BaseAdapter {

	private int itemWidth = 0;
	private int itemHeight = 0;

	private Context context;

	/**
	 * Held by reference, so changes the caller makes to this list appear after the next refresh.
	 */
	private List<VideoWallpaperModel> videos;

	public VideoWallpaperAdapter(Context context, List<VideoWallpaperModel> videos) {
		this.context = context;
		this.videos = videos;
		int itemMargin = context.getResources().getDimensionPixelSize(
				R.dimen.size_6dp);
		int itemSpacing = context.getResources().getDimensionPixelSize(
				R.dimen.size_4dp);
		// Three columns per row; the height keeps a 9:16 aspect ratio
		itemWidth = (AppUtils.getScreenWidth(context) - (itemMargin + itemSpacing) * 2) / 3;
		// With a 1080-pixel screen, 18-pixel margins and 12-pixel spacing, a cell is 340 by 604
		// pixels.
		itemHeight = (int) (itemWidth / 0.5625f);
	}

	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public VideoWallpaperModel getItem(int position) {
		return videos.get(position);
	}

	/**
	 * Every position reports id 0.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VideoViewHolder holder;
		// A recycled view is reused only if its tag is this holder type; any other view is
		// replaced by a fresh inflation.
		if (convertView != null
				&& convertView.getTag() instanceof VideoViewHolder) {
			holder = (VideoViewHolder) convertView.getTag();
		} else {
			LayoutInflater inflater = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent, so the root's layout attributes from XML are not applied;
			// the preview's own size is set below.
			convertView = inflater.inflate(R.layout.adapter_video_wallpaper,
					null);

			holder = new VideoViewHolder();
			holder.preview = (ImageView) convertView
					.findViewById(R.id.iv_theme_preview);
			// The cast requires the preview's parent to be a FrameLayout; sizing happens once per
			// inflated view.
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.preview
					.getLayoutParams();
			params.width = itemWidth;
			params.height = itemHeight;
			holder.preview.setLayoutParams(params);
			convertView.setTag(holder);
		}
		String url = videos.get(position).getPreviewUrl();
		// The load runs on every bind, and Picasso replaces any earlier request for the same image
		// view, so a recycled preview shows the placeholder and then the new URL's image; no
		// callback is attached.
		RequestCreator request = Picasso.with(context).load(url);
		request.priority(Picasso.Priority.NORMAL);
		request.placeholder(R.drawable.common_icon_pic_loading);
		request.into(holder.preview, null);
		return convertView;
	}

	/**
	 * Holds the preview image so recycled views skip the lookup.
	 */
	public static class VideoViewHolder {

		private ImageView preview;

	}
}

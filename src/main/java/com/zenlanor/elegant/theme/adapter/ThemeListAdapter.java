/*
 * Shows theme entries in an Android list as rows of three preview cells, and handles taps on each
 * cell's preview and download area. setItems fills the shared items list, moves themes with score
 * 2 or 5 to the end, and rotates the rest by whole rows once a day per listId, keeping the list
 * snapshot and rotation in SharedPreferences. getView maps each row to three item indices, and
 * bindColumn sets each cell's image, name and download button from the theme's score. onClick
 * opens the detail screen or starts, reuses or applies a download. ThemeDownloadCallback updates
 * the stored theme and refreshes the list when its download completes, and onDataLoaded copies
 * score and file info from a loaded list onto matching items.
 */
package com.zenlanor.elegant.theme.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.android.volley.custom.RecyclingImageView;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.ThemeUtils;
import com.zenlanor.elegant.WallpaperRequestManager;
import com.zenlanor.elegant.analytics.EventLogger;
import com.zenlanor.elegant.analytics.Priority;
import com.zenlanor.elegant.data.ElegantDataStore;
import com.zenlanor.elegant.download.DownloadCallback;
import com.zenlanor.elegant.model.ThemeInfoModel;
import com.zenlanor.elegant.theme.ThemeActivity;
import com.zenlanor.elegant.theme.ThemeDetailsActivity;
import com.zenlanor.elegant.theme.ThemePreviewDetailActivity;
import com.zenlanor.elegant.util.AppUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import ad.mobo.base.BaseUtil;
import common.util.text.builder.LogMessageBuilder;
import common.base.util.codec.FileNameEncoder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ThemeListAdapter extends BaseThemeAdapter<ThemeInfoModel> implements
		OnClickListener {
	private Activity activity;
	private int listId;
	/**
	 * Set once in the constructor; bindColumn reads it together with a theme's jumpToGooglePlay
	 * flag.
	 */
	private boolean googlePlayInstalled = false;
	private int itemSpacing = 0;
	/**
	 * Shared by every ThemeDownloadCallback created by this adapter and cleared at the start of
	 * each onError, so it only holds the latest error's values.
	 */
	private HashMap<String, String> statsParams = new HashMap<String, String>();
	/**
	 * The three params are separate instances built with equal sizes, so each column's preview and
	 * frame get the same width and height.
	 */
	private LayoutParams leftParams;
	private LayoutParams rightParams;
	private LayoutParams centerParams;
	private int firstRowPadding;

	public ThemeListAdapter(Activity context,int listId) {
		activity = context;
		this.listId = listId;
		// One third of the screen width per cell, with height at a 300:206 ratio plus one before
		// truncation; for a 1080-pixel screen the width is 360 and the height is
		// (int)(360*300/206f + 1) = 525.
		int screeWidth = AppUtils.getScreenWidth(activity)/3;
		
		leftParams = new LayoutParams(screeWidth,
				(int) (screeWidth * 300 / 206f + 1));
		rightParams = new LayoutParams(screeWidth,
				(int) (screeWidth * 300 / 206f + 1));
		centerParams = new LayoutParams(screeWidth,
				(int) (screeWidth * 300 / 206f + 1));
		googlePlayInstalled = ThemeUtils.isPackageInstalled(this.activity,
				"com.android.vending");
		itemSpacing = context.getResources().getDimensionPixelSize(
				R.dimen.size_2dp);
		// Stays 0 here, so the first row gets no top padding.
		firstRowPadding = 0;
	}

	@Override
	public int getCount() {
		if (items == null || items.isEmpty()) {
			return 0;
		}
		int itemCount = items.size();
		// Items are shown three per row. A partial last row is always counted: 7 items give 3
		// rows, 29 give 10 and 31 give 11.
		int realCount = itemCount % 3 > 0 ? itemCount / 3 + 1
				: itemCount / 3;
		return realCount;
	}

	/**
	 * Returns the row position itself rather than a theme, since one row stands for up to three
	 * themes.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View result = convertView;
		RowHolder rowHolder = null;
		// A new row view is inflated only when none is recycled; the holder caches every cell view
		// and is stored as the view's tag so recycled rows skip the lookups.
		if (result == null) {
			result = View.inflate(activity, R.layout.adapter_top_list_three,
					null);
			rowHolder = new RowHolder();
			rowHolder.row = (LinearLayout) result.findViewById(R.id.theme_row);
			rowHolder.leftColumn = result
					.findViewById(R.id.theme_list_column_left);
			rowHolder.leftPreview = (RecyclingImageView) rowHolder.leftColumn
					.findViewById(R.id.theme_preview);
			rowHolder.leftName = (TextView) rowHolder.leftColumn
					.findViewById(R.id.theme_name);
			rowHolder.leftDownloadLayout = (RelativeLayout) rowHolder.leftColumn
					.findViewById(R.id.download_layout);
			// The download areas are made visible once at inflation; their content is set per
			// theme in bindColumn.
			rowHolder.leftDownloadLayout.setVisibility(View.VISIBLE);
			rowHolder.leftFrame = rowHolder.leftColumn
					.findViewById(R.id.theme_frame);
			rowHolder.centerColumn = result
					.findViewById(R.id.theme_list_column_center);
			rowHolder.centerPreview = (RecyclingImageView) rowHolder.centerColumn
					.findViewById(R.id.theme_preview);
			rowHolder.centerName = (TextView) rowHolder.centerColumn
					.findViewById(R.id.theme_name);
			rowHolder.centerDownloadLayout = (RelativeLayout) rowHolder.centerColumn
					.findViewById(R.id.download_layout);
			rowHolder.centerDownloadLayout.setVisibility(View.VISIBLE);
			rowHolder.centerFrame = rowHolder.centerColumn
					.findViewById(R.id.theme_frame);
			rowHolder.rightColumn = result
					.findViewById(R.id.theme_list_column_right);
			rowHolder.rightPreview = (RecyclingImageView) rowHolder.rightColumn
					.findViewById(R.id.theme_preview);
			rowHolder.rightName = (TextView) rowHolder.rightColumn
					.findViewById(R.id.theme_name);
			rowHolder.rightDownloadLayout = (RelativeLayout) rowHolder.rightColumn
					.findViewById(R.id.download_layout);
			rowHolder.rightDownloadLayout.setVisibility(View.VISIBLE);
			rowHolder.rightFrame = rowHolder.rightColumn
					.findViewById(R.id.theme_frame);
			rowHolder.leftPreview.setLayoutParams(leftParams);
			rowHolder.centerPreview.setLayoutParams(centerParams);
			rowHolder.rightPreview.setLayoutParams(rightParams);
			rowHolder.leftFrame.setLayoutParams(leftParams);
			rowHolder.centerFrame.setLayoutParams(centerParams);
			rowHolder.rightFrame.setLayoutParams(rightParams);
			result.setTag(rowHolder);
		} else {
			rowHolder = (RowHolder) result.getTag();
		}
		// Row 0 gets firstRowPadding on top and every other row gets itemSpacing, with itemSpacing
		// below all rows.
		if(position == 0){
			rowHolder.row.setPadding(0, firstRowPadding, 0, itemSpacing);
		}else{
			rowHolder.row.setPadding(0, itemSpacing, 0, itemSpacing);
		}
		// Row n covers items 3n, 3n+1 and 3n+2; row 2 binds items 6, 7 and 8. The left cell is
		// always bound because getCount only creates a row when its first item exists.
		final int leftIndex = position * 3;
		bindColumn(rowHolder.leftDownloadLayout, rowHolder.leftName,
				rowHolder.leftPreview, rowHolder.leftFrame, leftIndex);
		final int centerIndex = leftIndex + 1;
		// A missing center item also hides the right cell and returns early; with 7 items, row 2
		// has leftIndex 6 and centerIndex 7, which is not below 7, so only the left cell shows.
		if (centerIndex < items.size()) {
			rowHolder.centerColumn.setVisibility(View.VISIBLE);
			bindColumn(rowHolder.centerDownloadLayout, rowHolder.centerName,
					rowHolder.centerPreview, rowHolder.centerFrame, centerIndex);
		} else {
			rowHolder.centerColumn.setVisibility(View.INVISIBLE);
			rowHolder.rightColumn.setVisibility(View.INVISIBLE);
			return result;
		}
		final int rightIndex = centerIndex + 1;
		if (rightIndex < items.size()) {
			rowHolder.rightColumn.setVisibility(View.VISIBLE);
			bindColumn(rowHolder.rightDownloadLayout, rowHolder.rightName,
					rowHolder.rightPreview, rowHolder.rightFrame, rightIndex);
		} else {
			rowHolder.rightColumn.setVisibility(View.INVISIBLE);
			return result;
		}

		return result;
	}

	/**
	 * Preview frames and download areas share this listener; both carry their ThemeInfoModel as
	 * the view tag, set in bindColumn.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.theme_frame) {
			// jump to theme detail activity.
			Bundle bundle = new Bundle();
			ThemeInfoModel theme = (ThemeInfoModel) v.getTag();
			bundle.putParcelable("theme_info", theme);
			bundle.putString("title", theme.title);
			Intent intent = new Intent(this.activity,
					ThemePreviewDetailActivity.class);
			intent.putExtras(bundle);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Uses startActivityForResult so the hosting activity receives the result under
			// request code 291.
			activity.startActivityForResult(intent, 291);
		} else if (v.getId() == R.id.download_layout) {
			final ThemeInfoModel theme = (ThemeInfoModel) v.getTag();
			// Only scores 0 and 2 act here; any other score does nothing on tap.
			switch (theme.score) {
			case 0:
				// The click is logged under a label picked from the hosting activity and, for
				// ThemeActivity, its current tab; tab 2 and other activity types log nothing.
				if (activity instanceof ThemeDetailsActivity) {
					EventLogger.log("theme_page",
							"click_download",
							"category_download_btn", 1, Priority.Critical);
				} else if (activity instanceof ThemeActivity) {
					int tab = ((ThemeActivity) activity).getCurrentTab();
					if (tab == 0) {
						EventLogger.log("theme_page",
								"click_download",
								"pics_download_btn", 1,
								Priority.Critical);
					} else if (tab == 1) {
						EventLogger.log("theme_page",
								"click_download",
								"top_download_btn", 1, Priority.Critical);
					} else if (tab == 3) {
						EventLogger.log("theme_page",
								"click_download",
								"diy_download_btn", 1, Priority.Critical);
					}
				}
				// The network check runs after logging, so the click is logged even when offline
				// and nothing else happens.
				if(!ThemeUtils.isNetworkAvailable(activity)){
					WallpaperRequestManager.getInstance().showToast(activity, R.string.theme_no_network);
					return;
					
				}
				String resourcePath = ThemeUtils.getResourceDir(activity,
						".ThemeResources");
				if (!ThemeUtils.isDirectoryUsable(resourcePath)) {
					WallpaperRequestManager
							.getInstance()
							.showToast(activity,
									R.string.txt_item_download_bottom_insufficient);
					return;
				}
				// The expected file is <resource dir>/<rowId>/<encoded url>.amr; the same encoded
				// name is given to the callback so it can match download events.
				final String fileName = FileNameEncoder.encode(theme.url);

				StringBuilder sb = LogMessageBuilder.createBuilder(resourcePath)
						.append(File.separator).append(theme.rowId);
				resourcePath = sb.toString();
				File file = new File(resourcePath, LogMessageBuilder
						.appendSuffix(fileName, ".amr"));
				// A file already on disk skips the download: the theme is set to score 2, saved,
				// and its cell shows the apply look at once.
				if (file.exists()) {// 判断是否有下载文件
					ThemeUtils.setThemeDir(theme, resourcePath);
					theme.score = 2;
					ElegantDataStore.saveTheme(activity, theme);
					showAppliedState(v, theme);
				} else {

					boolean isSuccess = ThemeUtils.startDownload(activity,
							theme, new ThemeDownloadCallback(theme, fileName));
					// When the download fails to start and storage permission is granted, the cell
					// gets the same look bindColumn gives score 3; either way the method returns
					// early.
					if (!isSuccess) {
						if (AndPermission.hasPermissions(
								activity, Permission.Group.STORAGE)) {
							ImageView download = (ImageView) v
									.findViewById(R.id.icon_down);
							if (download != null) {
								download.setImageResource(R.drawable.icon_downloading);
							}
							TextView textView = (TextView) v
									.findViewById(R.id.theme_download_text);
							if (textView != null) {
								textView.setText(theme.title);
							}
							v.setEnabled(true);
						}
						return;
					}
				}
				break;
			// A theme with score 2 is applied directly on tap.
			case 2:
				ThemeUtils.applyTheme(activity, theme);
				break;
			}
		}

	}

	/**
	 * Themes are matched with indexOf, which uses ThemeInfoModel.equals; matched ones take score,
	 * extraInfo and audioFormat from the loaded copy, and unmatched ones are reset to score 0 with
	 * format "AMR".
	 */
	@Override
	public void onDataLoaded(List<ThemeInfoModel> itemList) {
		// Returns when the given list is null or the adapter holds no items yet.
		if (itemList == null || items.isEmpty()) {
			return;
		}
		final boolean listIsEmpty = itemList.isEmpty();
		for (ThemeInfoModel theme : items) {
			int index = -1;
			if (!listIsEmpty) {
				index = itemList.indexOf(theme);
			}
			if (index != -1) {
				ThemeInfoModel tmp = itemList.get(index);
				theme.score = tmp.score;
				theme.extraInfo = tmp.extraInfo;
				theme.audioFormat = tmp.audioFormat;
			} else {
				theme.score = 0;
				theme.audioFormat = "AMR";
			}
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Sets the apply icon and the theme title on the download area and leaves it clickable.
	 */
	private void showAppliedState(View v, ThemeInfoModel theme) {
		ImageView download = (ImageView) v.findViewById(R.id.icon_down);
		if (download != null) {
			download.setImageResource(R.drawable.icon_apply);
		}
		TextView textView = (TextView) v.findViewById(R.id.theme_download_text);
		if (textView != null) {
			textView.setText(theme.title);
		}
		v.setEnabled(true);
	}

	/**
	 * Binds one cell to items[position]; callers have already checked that position is below
	 * items.size().
	 */
	private void bindColumn(RelativeLayout holder, TextView nameView,
			RecyclingImageView preview, View frame, int position) {
		final ThemeInfoModel theme = items.get(position);
		// The hot flag is looked up in the download area's parent, so that parent must be a
		// RelativeLayout holding R.id.flag; it shows only when tagRecommend is 1.
		ImageView flg = (ImageView) ((RelativeLayout) holder.getParent())
				.findViewById(R.id.flag);
		if (1 == theme.tagRecommend) {
			flg.setVisibility(View.VISIBLE);
			flg.setImageResource(R.drawable.hot_flg);
		} else {
			flg.setVisibility(View.GONE);
		}
		holder.setOnClickListener(this);
		holder.setTag(theme);
		// Score 3 shows the downloading icon and the title, and the cell stays clickable.
		switch (theme.score) {
		case 3:
			ImageView download = (ImageView) holder.findViewById(R.id.icon_down);
			if (download != null) {
				download.setImageResource(R.drawable.icon_downloading);
			}
			TextView textView = (TextView) holder
					.findViewById(R.id.theme_download_text);
			if (textView != null) {
				textView.setText(theme.title);
			}
			holder.setEnabled(true);
			break;
		default:
			// The file path stored in extraInfo is tried first; when it is empty or missing,
			// ThemeUtils.resolveThemeFile looks the file up from rowId and url.
			File file = null;
			if (!TextUtils.isEmpty(theme.extraInfo)) {
				file = new File(theme.extraInfo);
			}
			if (file == null || !file.exists()) {
				file = ThemeUtils.resolveThemeFile(activity, theme.rowId, theme.url);
			}
			// A score of 0 or no file on disk gives the download look, showing the download count
			// with a plus, such as "1200+" for 1200.
			if (theme.score == 0 || file == null || !file.exists()) {
				ImageView downloadIcon = (ImageView) holder
						.findViewById(R.id.icon_down);
				if (Boolean.parseBoolean(theme.jumpToGooglePlay)
						&& googlePlayInstalled) {
					downloadIcon.setImageResource(R.drawable.theme_download_icon);
				} else {
					downloadIcon.setImageResource(R.drawable.theme_download_icon);
				}
				TextView downloadText = (TextView) holder
						.findViewById(R.id.theme_download_text);
				if (downloadText != null) {
					downloadText.setText(theme.downloads + "+");
				}
				holder.setEnabled(true);
			} else {
				// Score 5 shows the apply icon but disables the area; any other score with a file
				// on disk gets the enabled apply look.
				if (theme.score == 5) {
					ImageView downloadImg = (ImageView) holder
							.findViewById(R.id.icon_down);
					if (downloadImg != null) {
						downloadImg.setImageResource(R.drawable.icon_apply);
					}
					TextView downloadTxt = (TextView) holder
							.findViewById(R.id.theme_download_text);
					if (downloadTxt != null) {
						downloadTxt.setText(theme.title);
					}
					holder.setEnabled(false);
				} else {
					showAppliedState(holder, theme);
				}
			}
			break;
		}
		frame.setOnClickListener(this);
		frame.setTag(theme);
		nameView.setText(theme.title);
		// A placeholder is shown before the image load starts; leftParams' size serves all three
		// columns because the constructor gives them equal sizes.
		preview.setImageResource(R.drawable.common_icon_pic_loading);
		WallpaperRequestManager.getInstance().loadImage(theme,
				preview, 0, 0, leftParams.width, leftParams.height);
	}

	/**
	 * Caches the row layout and the column, preview, name, download area and frame views of all
	 * three cells.
	 */
	private class RowHolder {
		public LinearLayout row;
		public View leftColumn;
		public RecyclingImageView leftPreview;
		public TextView leftName;
		public RelativeLayout leftDownloadLayout;
		public View leftFrame;
		public View centerColumn;
		public RecyclingImageView centerPreview;
		public TextView centerName;
		public RelativeLayout centerDownloadLayout;
		public View centerFrame;
		public View rightColumn;
		public RecyclingImageView rightPreview;
		public TextView rightName;
		public RelativeLayout rightDownloadLayout;
		public View rightFrame;
	}

	/**
	 * One instance is made per started download and keeps the theme and the encoded file name to
	 * match events by url.
	 */
	private class ThemeDownloadCallback extends DownloadCallback {

		private ThemeInfoModel theme;
		private String fileName = null;

		public ThemeDownloadCallback(ThemeInfoModel theme, String fileName) {
			super();
			this.theme = theme;
			this.fileName = fileName;

		}

		@Override
		public void onError(int errorCode, String url) {
			// Events whose url differs from this callback's file name are ignored.
			if (!TextUtils.equals(url, fileName)) {
				return;
			}
			statsParams.clear();
			statsParams.put("android_version", Build.VERSION.RELEASE);
			statsParams.put("network_mode",
					BaseUtil.getNetworkType(activity));
			statsParams.put("error_info", String.valueOf(errorCode));
		}

		@Override
		public void onStateChanged(int state, String url) {
			theme.score = 0;
			ElegantDataStore.deleteTheme(activity, theme.rowId);
			notifyDataSetChanged();
			WallpaperRequestManager
					.getInstance()
					.showToast(activity,
							R.string.txt_item_download_bottom_insufficient);
		}

		@Override
		public void onComplete(Object result, String url) {

			File file = (File) result;
			if (!TextUtils.equals(url, fileName)) {
				return;
			}
			// The download bubble is added only while the request manager's running flag is false.
			if (WallpaperRequestManager.getInstance().running.get() == false) {
				AppUtils.addDownloadBubble(activity, theme.rowId);
			}
			// Marks the theme with score 2, saves it, re-reads all stored themes to update the
			// theme list, and posts download statistics with the theme id and device and app
			// details.
			theme.score = 2;
			ElegantDataStore.updateTheme(activity, theme);
			ArrayList<ThemeInfoModel> themes = ElegantDataStore.queryThemes(
					activity, null, null);
			ThemeUtils.updateThemeList(activity, themes);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("id", theme.id);
			params.put("serial", BaseUtil.getImei(activity));
			params.put("version", BaseUtil.getAppVersionName(activity));
			params.put("country", BaseUtil.getCountryCode(activity));
			params.put("channel", BaseUtil.getChannelName(activity));
			BaseUtil.postStatistics(activity,
					"http://api-launcher.example/client/theme/download.do?",
					params);
		}

		@Override
		public void onProgress(long curSize, long totalSize, long percent,
				String url) {
		}

	}

	/**
	 * The first non-empty list is reordered and remembered; later lists only append themes not
	 * already present, without reordering.
	 */
	@Override
	public void setItems(List<ThemeInfoModel> themeList) {
		if (themeList == null || themeList.isEmpty()) {
			return;
		}
		if (this.items.isEmpty()) {
			this.items.addAll(themeList);
			if (!items.isEmpty()) {
				// The snapshot is taken before themes with score 2 or 5 are removed, so they count
				// toward deciding whether the list changed.
				String currentList = items.toString();
				// themes in state 2 or 5 are moved to the end of the list
				ArrayList<ThemeInfoModel> installedList = new ArrayList<ThemeInfoModel>();
				for (int i = 0; i < items.size(); i++) {
					if (2 == items.get(i).score
							|| 5 == items.get(i).score) {
						installedList.add(items.get(i));
						// Stepping the index back keeps the next element, which has shifted into
						// slot i, from being skipped.
						items.remove(i);
						i--;
					}
				}
				// Preference keys end with listId, so each list keeps its own snapshot, timestamp
				// and rotation index.
				int current_move_index = activity
						.getSharedPreferences("latest_theme_list",
								Context.MODE_PRIVATE).getInt(
								"theme_current_move_index" + listId, 0);
				if (currentList.equals(activity
						.getSharedPreferences("latest_theme_list",
								Context.MODE_PRIVATE).getString("theme_list" + listId, ""))) {
					long currentTime = System.currentTimeMillis();
					// same list as before: rotate by one more row once a day
					if (currentTime
							- activity.getSharedPreferences(
									"latest_theme_list", Context.MODE_PRIVATE)
									.getLong("theme_list_get_time" + listId, 0) > 24 * 60 * 60 * 1000) {
						// The index wraps to 0 after reaching items.size()/3; with 10 remaining
						// items it runs 0, 1, 2, 3, 0, and at 3 the first 9 themes move to the
						// end.
						current_move_index = current_move_index == items.size() / 3 ? 0
								: current_move_index + 1;
						// Each step moves the head to the tail, so index k rotates the list left
						// by k rows of three.
						for (int j = 0; j < current_move_index * 3; j++) {
							if (!items.isEmpty()) {
								items.add(items.get(0));
								items.remove(0);
							}
						}
						AppUtils.saveThemeListMoveIndex(activity,
								current_move_index,listId);
					} else {
						// Within a day of the stored time, the saved rotation is applied again
						// unchanged.
						for (int j = 0; j < current_move_index * 3; j++) {
							if (!items.isEmpty()) {
								items.add(items.get(0));
								items.remove(0);
							}
						}
					}

				} else {
					// A changed list stores its snapshot and the current time and resets the
					// rotation to 0, so the new list shows in its given order.
					SharedPreferences s = activity.getSharedPreferences(
							"latest_theme_list", Context.MODE_PRIVATE);
					Editor e = s.edit();
					e.putString("theme_list" +listId, currentList);
					e.putLong("theme_list_get_time" + listId, System.currentTimeMillis());
					e.commit();
					current_move_index = 0;
					AppUtils.saveThemeListMoveIndex(activity,
							current_move_index,listId);
				}
				// Themes with score 2 or 5 are appended after the rotation, so they stay at the
				// end.
				items.addAll(installedList);
			}
			this.notifyDataSetChanged();
		} else {
			for (ThemeInfoModel theme : themeList) {
				// contains uses ThemeInfoModel.equals, so themes equal to ones already held are
				// skipped.
				if (!items.contains(theme)) {
					items.add(theme);
				}
			}
			this.notifyDataSetChanged();
		}
	}

}

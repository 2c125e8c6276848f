/*
 * Feeds a Gallery one ImageView per preview of a single theme, loading each preview with Picasso
 * from a URL or, if it is not a valid URL, from a local file. The constructor picks either
 * full-screen preview sizing or a smaller size taken from the screen height minus fixed
 * dimensions. The resulting imageWidth and imageHeight are also the size preloadPreviews passes
 * when clearing cached images.
 */
package com.zenlanor.elegant.theme.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.zenlanor.elegant.R;
import com.zenlanor.elegant.ThemeUtils;
import com.zenlanor.elegant.WallpaperRequestManager;
import com.zenlanor.elegant.model.ThemeInfoModel;
import com.zenlanor.elegant.util.AppUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

public class ThemeGalleryAdapter extends BaseAdapter {
	private ThemeInfoModel theme = null;
	private Context context;
	private Gallery.LayoutParams itemParams;

	private int placeholderRes;

	private int imageWidth = 0;
	private int imageHeight = 0;

	public ThemeGalleryAdapter(Activity activity, ThemeInfoModel theme,
			boolean preview) {
		context = activity;
		this.theme = theme;
		// In preview mode each item fills the gallery, and the cache size is the full screen.
		if (preview) {
			imageHeight = AppUtils.getScreenHeight(activity);
			imageWidth = AppUtils.getScreenWidth(context);
			placeholderRes = R.drawable.common_icon_pic_loading;
			itemParams = new Gallery.LayoutParams(
					Gallery.LayoutParams.MATCH_PARENT,
					Gallery.LayoutParams.MATCH_PARENT);
		} else {
			placeholderRes = R.drawable.common_icon_pic_loading;

			// Sums the four dimension resources plus 64dp (density * 128 / 2) of fixed space. With
			// density 3 and resources totalling 570px, that is 570 + 192 = 762px taken off the
			// screen height.
			float verticalPadding = activity.getResources().getDimension(
					R.dimen.size_48dp)
					+ activity.getResources().getDimension(R.dimen.size_62dp)
					+ activity.getResources().getDimension(R.dimen.size_70dp)
					+ activity.getResources().getDimension(R.dimen.size_10dp)
					+ activity.getResources().getDisplayMetrics().density * 128 / 2;
			imageHeight = AppUtils.getScreenHeight(context) - (int) verticalPadding;
			// Width follows a 424:756 ratio to the height; a 1920px screen minus 762 gives 1158
			// high and 1158 * 424 / 756 = 649 wide after integer division.
			imageWidth = imageHeight * 424 / 756;

			itemParams = new Gallery.LayoutParams(imageWidth, imageHeight);
		}

	}

	public int getCount() {
		// A null theme or null preview list gives an empty gallery.
		if (theme != null && theme.previews != null) {
			return theme.previews.size();
		}
		return 0;
	}

	public ThemeInfoModel.Preview getItem(int position) {
		// Expects a theme with a non-null preview list. An out-of-range position gets a new
		// Preview built from an empty string rather than an exception.
		int size = theme.previews.size();
		if (size == 0 || position < 0 || position >= size) {
			return new ThemeInfoModel.Preview("");
		}
		return theme.previews.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// A new ImageView is built on every call, and FIT_XY stretches the image to the item size.
		ImageView iv = new ImageView(context);
		iv.setLayoutParams(itemParams);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		if (URLUtil.isValidUrl(getItem(position).url)) {
			RequestCreator imageRequest = Picasso.with(context).load(
					getItem(position).url);
			imageRequest.placeholder(placeholderRes);
			imageRequest.into(iv, null);
		} else {
			// Not a URL, treat it as a local file path
			File file = new File(getItem(position).url);
			// A path that does not exist starts no load, so the view stays blank without even the
			// placeholder.
			if (file.exists()) {
				RequestCreator imageRequest = Picasso.with(context).load(
						file);
				imageRequest.placeholder(placeholderRes);
				imageRequest.into(iv, null);
			}
		}

		return iv;
	}

	/**
	 * Removes each preview's cached image at this adapter's computed width and height from
	 * WallpaperRequestManager; it starts no loads itself.
	 */
	public void preloadPreviews() {
		if (theme != null && theme.previews != null) {
			for (ThemeInfoModel.Preview preview : theme.previews) {
				WallpaperRequestManager.getInstance().removeCachedImage(
						preview.url, imageWidth, imageHeight);
			}
		}
	}
}

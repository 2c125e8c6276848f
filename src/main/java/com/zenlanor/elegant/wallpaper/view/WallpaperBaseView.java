package com.zenlanor.elegant.wallpaper.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.android.volley.custom.RecyclingImageView;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.ThemeUtils;
import com.zenlanor.elegant.WallpaperRequestManager;
import com.zenlanor.elegant.model.WallPaperUnit;
import com.zenlanor.elegant.model.ImageRequest;

import java.io.File;
import java.util.List;

/**
 * Base for list rows that show wallpaper images. Subclasses map a row number to items in bindRow.
 */
public abstract class WallpaperBaseView extends FrameLayout {
	private View.OnClickListener clickListener;

	public WallpaperBaseView(Context context, View.OnClickListener clickListener) {
		super(context);
		this.clickListener = clickListener;
	}

	public void bindImage(Activity activity, List<WallPaperUnit> dataList, RecyclingImageView imageView, int index) {
		WallPaperUnit item = dataList.get(index);
		// The unit is kept as the tag so the shared click listener can tell which wallpaper was
		// tapped.
		imageView.setTag(item);
		imageView.setOnClickListener(clickListener);

		// 统一小图显示
		String imageUrl = smallImageUrl(item);
		// Before the first layout the view's width and height are still 0.
		ImageRequest request = new ImageRequest(imageView, imageUrl, imageView.getWidth(), imageView.getHeight(), R.drawable.common_icon_pic_loading, 0);

		// A downloaded wallpaper is shown from its file.
		File file = ThemeUtils.getResourceFile(activity, ".WallpaperResources", item.url);
		WallpaperRequestManager.getInstance().loadImageParams(request, file, 32);
	}

	/**
	 * The address of a wallpaper's small picture: its url with the small-image suffix. The unit
	 * keeps its own url, which browse previews, downloads and keys by.
	 */
	public static String smallImageUrl(WallPaperUnit item) {
		if (!item.url.contains("wallpaper_s.jpg") && !item.url.contains("wallpaper_m.jpg")
				&& !item.url.contains("wallpaper_verticalSmall.jpg")) {
			return item.url + "wallpaper_verticalSmall.jpg";
		}
		return item.url;
	}

	public abstract void bindRow(List<WallPaperUnit> dataList, int row);
}

/*
 * A Volley image listener that puts a loaded bitmap on a RecyclingImageView only while the view's
 * tag still resolves to the URL the request was made for. Call setTagType before the response
 * arrives, because it decides how onResponse turns the tag into a URL. With the default of 0 no
 * URL is derived, so the view is never updated. On errors it shows errorResId when that is
 * nonzero, and it ignores an OutOfMemoryError thrown while setting an image.
 */
package com.zenlanor.elegant;

import android.widget.ImageView;

import com.android.volley.custom.RecyclingImageView;
import com.android.volley.VolleyError;
import com.android.volley.custom.ImageLoader;
import com.zenlanor.elegant.model.Thumbnailable;
import com.zenlanor.elegant.model.WallPaperUnit;
import com.zenlanor.elegant.wallpaper.view.WallpaperBaseView;


public class RecyclingImageListener implements ImageLoader.ImageListener {
	
	/**
	 * These three values select how onResponse reads the view's tag; any other tag type leaves the
	 * compared URL null.
	 */
	public static final  int TAG_TYPE_BANNERITEM = 16;
	public static final  int TAG_TYPE_WALLPAPERUNIT = 32;
	public static final  int TAG_TYPE_STRINGTUPLE = 48;
	
	private RecyclingImageView imageView;
	private int defaultResId;
	private int errorResId;
	private String key;
	private int tagType = 0;
	
	public RecyclingImageListener(RecyclingImageView imageView, int defaultResId, int errorResId, String key) {
		this.imageView = imageView;
		this.defaultResId = defaultResId;
		this.errorResId = errorResId;
		this.key = key;
	}
	
	public void setTagType(int tagType) {
		this.tagType  = tagType;
	}

	@Override
	public ImageView getImageView() {
		return imageView;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (imageView != null && errorResId != 0) {
			try {
				imageView.setImageResource(errorResId);
			} catch (OutOfMemoryError e) { /* ignore */ }
		}
	}

	@Override
	public void onResponse(ImageLoader.ImageContainer response, boolean immediate) {
		
		// Recycled list views get new tags, so a response that arrives after the view was rebound
		// fails the key check below. A tag of the wrong class for the chosen type throws
		// ClassCastException here, outside the try.
		String v = null;
		switch (tagType) {
			case TAG_TYPE_BANNERITEM:
				v = ((Thumbnailable) imageView.getTag()).getImageUrl();
			break;
			case TAG_TYPE_WALLPAPERUNIT:
				// the lists request a wallpaper's small picture
				v = WallpaperBaseView.smallImageUrl((WallPaperUnit) imageView.getTag());
			break;
			case TAG_TYPE_STRINGTUPLE:
				v = (String)imageView.getTag();
			break;
			default:
			break;
		}
		
		try {
			// only update the view if it still shows the requested image
			if (key!= null && key.equals(v)) {
				if (response.getBitmap() != null) {
					imageView.setImageDrawable(response.getBitmap());
				} else if (defaultResId != 0) {
					imageView.setImageResource(defaultResId);
				}
			}
		} catch (OutOfMemoryError e) { /* ignore */ }
	}
}

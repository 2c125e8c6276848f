/*
 * A Volley listener for a full-size wallpaper preview. When a bitmap arrives for the WallPaperUnit
 * still tagged on the preview view, it computes a scale, stores it on the preview and passes the
 * preview to the move bar bound to it. If an animated load was requested, it also hides the
 * loading sign. It never sets the bitmap on a view itself, and it ignores failed requests;
 * getImageView hands the preview view to the loader.
 */
package com.zenlanor.elegant;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.custom.ImageLoader;
import com.zenlanor.elegant.model.Thumbnailable;
import com.zenlanor.elegant.model.WallPaperUnit;
import com.zenlanor.elegant.widget.WallpaperBrowseMovebar;
import com.zenlanor.elegant.widget.WallpaperPreviewImageView;


public class WallpaperPreviewListener implements ImageLoader.ImageListener {

	private Context context;
	private WallpaperPreviewImageView previewView;
	private WallpaperBrowseMovebar movebar;
	private ImageView imageView;
	private boolean animateLoad = false;
	private WallPaperUnit wallPaperUnit;

	public WallpaperPreviewListener(Context context, WallpaperPreviewImageView previewView,
			WallpaperBrowseMovebar movebar, ImageView imageView, boolean animateLoad, WallPaperUnit wallPaperUnit) {
		this.context = context;
		this.previewView = previewView;
		this.movebar = movebar;
		this.imageView = imageView;
		this.animateLoad = animateLoad;
		this.wallPaperUnit = wallPaperUnit;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// there has nothing to do here;
	}

	@Override
	public void onResponse(ImageLoader.ImageContainer response, boolean immediate) {
		// The tag is compared by reference, so if the preview was given another WallPaperUnit
		// while loading, this response is dropped.
		if (response.getBitmap() == null || previewView == null || wallPaperUnit != previewView.getTag()) {
			return;
		}

		if (!previewView.recycled) {

			// The recycled flag gates this block: the block runs only while the flag is false.
			// Afterwards the flag stays true only when animateLoad was set, so a non-animated load
			// lets later responses compute the scale again.
			previewView.recycled = animateLoad;

			BitmapDrawable result = response.getBitmap();
			if (result == null) {
				return;
			}
			try {
				float scale = Thumbnailable.computeScale(context, result, previewView);
				previewView.xOffset = scale;

				// The move bar is updated only when it is currently bound to this same preview,
				// and the loading sign is hidden only in that case.
				if (movebar != null && (movebar.getWallpaperPreviewImageView() == previewView)) {
					movebar.setParms(previewView);
					if (animateLoad) {
						// When animateLoad is true, imageView must be non-null. Any running
						// animation is cleared before the view is hidden.
						imageView.clearAnimation();
						imageView.setVisibility(View.INVISIBLE);
					}
				}
			} catch (OutOfMemoryError err) { /* ignore */ }
		}
	}

	@Override
	public ImageView getImageView() {
		return previewView;
	}
}

/*
 * Forwards the result of one image load to the preview view for a fixed position. Errors and
 * responses without a bitmap both pass null, so the view is told about that position in every
 * case.
 */
package com.zenlanor.elegant.widget;

import android.widget.ImageView;

import com.android.volley.VolleyError;

import com.android.volley.custom.ImageLoader;

class WallpaperPreviewLoadListener implements ImageLoader.ImageListener {
	final WallPaperPreviewDesktopView view;

	final int position;

	WallpaperPreviewLoadListener(WallPaperPreviewDesktopView wallPaperPreviewDesktopView, int position2) {
		this.view = wallPaperPreviewDesktopView;
		this.position = position2;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		view.applyIcon(null, position);
	}

	@Override
	public void onResponse(ImageLoader.ImageContainer response, boolean arg1) {
		if (response.getBitmap() != null) {
			view.applyIcon(response.getBitmap(), position);
		} else {
			view.applyIcon(null, position);
		}
	}

	@Override
	public ImageView getImageView() {
		// No target image view is supplied; results reach the view only through applyIcon.
		return null;
	}
}

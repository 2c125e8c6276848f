package com.zenlanor.elegant.widget;

import android.widget.ImageView;

import app.result.error.RequestError;

import com.android.volley.toolbox.u2c9;

class WallpaperPreviewLoadListener implements u2c9.u2bf_2 {
	final WallPaperPreviewDesktopView view;

	final int position;

	WallpaperPreviewLoadListener(WallPaperPreviewDesktopView wallPaperPreviewDesktopView, int position2) {
		this.view = wallPaperPreviewDesktopView;
		this.position = position2;
	}

	/**
	 * Errors and empty responses both pass null, so the view at this position always gets a
	 * result.
	 */
	@Override
	public void ʻ(RequestError error) {
		view.applyIcon(null, position);
	}

	@Override
	public void ʻ(u2c9.u2be_2 response, boolean arg1) {
		if (response.ʼ() != null) {
			view.applyIcon(response.ʼ(), position);
		} else {
			view.applyIcon(null, position);
		}
	}

	@Override
	public ImageView ʾ() {
		return null;
	}
}

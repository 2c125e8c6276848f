/*
 * A ViewPager that listens to its own scrolling and animates registered preview views. The
 * incoming right page grows from 0.7 scale and fades in, while the outgoing left page stays full
 * size on top of it. Views are registered and removed by page position, and positions without a
 * view are skipped.
 */
package com.zenlanor.elegant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import anim.compat.view.ViewAnimUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class WallpaperPreviewPager extends ViewPager implements
		ViewPager.OnPageChangeListener {

	/**
	 * Keys must be page positions, because onPageScrolled looks views up by position and position
	 * + 1.
	 */
	private HashMap<Integer, WallpaperPreviewImageView> pageViews = new LinkedHashMap<Integer, WallpaperPreviewImageView>();

	public WallpaperPreviewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A later setOnPageChangeListener call from outside would replace this listener and stop
		// the animations.
		setOnPageChangeListener(this);
	}

	public WallpaperPreviewPager(Context context) {
		super(context);
		setOnPageChangeListener(this);
	}

	public void putPageView(int id, WallpaperPreviewImageView view) {
		pageViews.put(id, view);
	}

	public WallpaperPreviewImageView getPageView(int id) {
		return pageViews.get(id);
	}

	public void removePageView(int id) {
		pageViews.remove(id);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

		super.onPageScrolled(position, positionOffset, positionOffsetPixels);

		// The last page has no right neighbour, so nothing is animated there. An adapter must be
		// set before scrolling.
		if (position < getAdapter().getCount() - 1) {
			ImageView left = pageViews.get(position);
			ImageView right = pageViews.get(position + 1);
			
			// Scale grows linearly with the offset: 0.7 at rest, 0.85 halfway and 1.0 on arrival.
			final float scale = 0.7f + 0.3f * positionOffset;

			if (right != null) {

				// The translation cancels the pager's scroll, so the right page stays fixed under
				// the left one. Halfway on a 1000-pixel pager it is -1000 + 500 = -500.
				ViewAnimUtil.setTranslationX(right, -getWidth() + positionOffsetPixels);
				ViewAnimUtil.setScaleX(right, scale);
				ViewAnimUtil.setScaleY(right, scale);
				ViewAnimUtil.setAlpha(right, positionOffset);
			}
			if (left != null) {
				// Raised so the outgoing page slides over the incoming one.
				left.bringToFront();
				ViewAnimUtil.setTranslationX(left, 0);
				ViewAnimUtil.setScaleX(left, 1f);
				ViewAnimUtil.setScaleY(left, 1f);
				// The value is 1 or more until offset 0.5, then falls to 0.5 at full offset.
				ViewAnimUtil.setAlpha(left, 1.5f - positionOffset);
			}

		}
	}

	@Override
	public void onPageSelected(int position) {

	}

}

package com.zenlanor.elegant.util;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import anim.compat.view.ViewAnimUtil;

/**
 * This class provides an implementation of ViewPager.PageTransformer which
 * transforms pages into a depth effect.
 * 
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
	

	private float minScale = 0.936f;
	private float minAlpha = 0.5f;

	@Override
	public void transformPage(View view, float position) {
		int pageWidth = view.getWidth();
		int pageHeight = view.getHeight();

		if (position < -1) { // [-Infinity,-1)
			ViewAnimUtil.setAlpha(view, 0);

		} else if (position <= 1) { // [-1,1]
			// Modify the default slide transition to shrink the page as well
			float scaleFactor = Math.max(minScale, 1 - Math.abs(position));
			float vertMargin = pageHeight * (1 - scaleFactor) / 2;
			float horzMargin = pageWidth * (1 - scaleFactor) / 2;

			float translationX ;
			if (position < 0) { // [-1,0]
				// Pulls the shrunken page back toward the centre, offset by half the vertical
				// margin.
				translationX = horzMargin - vertMargin / 2;
			} else {// [0,1]
				translationX = -horzMargin + vertMargin / 2;
			}
			// Scale the page down (between MIN_SCALE and 1)
			ViewAnimUtil.setTranslationX(view, translationX);
			ViewAnimUtil.setScaleX(view, scaleFactor);
			ViewAnimUtil.setScaleY(view, scaleFactor);

			// Fade the page relative to its size.
			ViewAnimUtil.setAlpha(
					view,
					minAlpha
							+ (1 - minAlpha)
							* ((scaleFactor - minScale) / (1 - minScale)));

		} else { // (1,+Infinity]
			ViewAnimUtil.setAlpha(view, 0);
		}
	}

	
}

/*
 * Receives the outcome of the no-ads purchase check that WallpaperBannerFragment.onResponse
 * starts, and puts the page of wallpapers it was built with into that fragment's adapter.
 * showListWithoutAds sets the list directly. loadAds first requests an ad, then adds the returned
 * cache keys and the list, or only the list if the request fails. Every path also hides the
 * fragment's load-more footer.
 */
package com.zenlanor.elegant.wallpaper.banner;

import android.app.Activity;
import android.view.View;

import com.zenlanor.billing.BillingHelper;

import java.util.ArrayList;
import java.util.List;

import ad.mobo.base.BaseUtil;
import ad.mobo.base.loader.AdRequest.ResultListener;
import ad.mobo.base.model.CacheKey;

/**
 * Callback of the no-ads purchase check: fills the fragment's adapter with the
 * loaded wallpapers, loading ads first when asked to.
 */
class AdFallbackCallback extends BillingHelper.PurchaseListener {

	final WallpaperBannerFragment fragment;
	final List list;
	final Activity activity;

	AdFallbackCallback(WallpaperBannerFragment fragment, List list,
			Activity activity) {
		super();
		this.fragment = fragment;
		this.list = list;
		this.activity = activity;
	}

	@Override
	public void showListWithoutAds() {
		fragment.setLoadMoreVisibility(View.GONE);
		fragment.adapter.setItems(list);
	}

	@Override
	public void loadAds() {
		// Asks for one ad; success and failure both end with the same page of wallpapers set in
		// the adapter.
		BaseUtil.buildAdRequest("2012",
				"YOUR_ADMOB_AD_UNIT_ID",
				"YOUR_FACEBOOK_PLACEMENT_ID", 1, new ResultListener() {
					@Override
					public void onSuccess(ArrayList<CacheKey> cacheKeys) {
						fragment.adapter.addAds(cacheKeys);
						fragment.adapter.setItems(list);
						fragment.setLoadMoreVisibility(View.GONE);
					}

					@Override
					public void onFailed() {
						fragment.setLoadMoreVisibility(View.GONE);
						fragment.adapter.setItems(list);
					}
				}).startLoad(activity);
	}
}

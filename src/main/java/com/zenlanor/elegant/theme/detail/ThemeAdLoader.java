/*
 * Requests one native ad for a ThemeDetailFragment through BaseUtil and passes the first returned
 * cache key to the fragment's onNativeAdLoaded.
 */
package com.zenlanor.elegant.theme.detail;

import java.util.ArrayList;

import ad.mobo.base.BaseUtil;
import ad.mobo.base.loader.AdRequest;
import ad.mobo.base.model.CacheKey;
import com.zenlanor.billing.PurchaseListener;

class ThemeAdLoader extends PurchaseListener{
	final ThemeDetailFragment owner;
	
	ThemeAdLoader(ThemeDetailFragment fragment) {
		owner = fragment;
	}

	@Override
	public void loadAd() {
		// load the ad:
		BaseUtil.buildAdRequest("2013",
		        "ADMOB_AD_UNIT_ID_PLACEHOLDER",
		        "FACEBOOK_PLACEMENT_ID_PLACEHOLDER",
		        1, new AdRequest.ResultListener() {

		            @Override
		            public void onSuccess(ArrayList<CacheKey> keys) {

		                // An empty key list returns here, so the owner is only called when there
		                // is a key to read.
		                if (keys.size() <= 0) {
		                    return;
		                }
		                owner.onNativeAdLoaded(keys.get(0));
		            }

					@Override
					public void onFailed() {
					}

		        }).startLoad(owner.getActivity());
	}
}

package com.norvenor.live.wallpapers;

import android.app.Activity;

import ad.mobo.base.factory.PullFactory;
import ad.mobo.base.model.StringPair;
import ad.mobo.common.ads.BaseAd;

/**
 * Test helper: an ad network that takes every interstitial and rewarded request and never answers,
 * so the screens run on the code's paths for an ad that has not come (the ad networks are the
 * ads layer's part).
 */
public class LiveSilentAd extends BaseAd {
    @Override
    protected void startLoad(Activity activity) {
    }

    @Override
    public String getFamily() {
        return "admob";
    }

    @Override
    public String getType() {
        return "interstitial";
    }

    public static void register() {
        for (String family : new String[]{"admob", "facebook"}) {
            for (String type : new String[]{"interstitial", "reward"}) {
                PullFactory.getInstance().register(new StringPair(family, type), LiveSilentAd.class);
            }
        }
    }
}

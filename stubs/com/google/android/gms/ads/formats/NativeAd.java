/*
 * Stand-in for Google Mobile Ads (play-services-ads), whose served SDK needs Google Play services' modules on
 * the device and never answers a load on this host: called members only. Loads answer on the main thread
 * with a plain placeholder ad (a load with no ad unit id fails); interstitial and rewarded ads show a plain
 * full-screen placeholder with a close button.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.ads.VideoController;

import java.util.Collections;
import java.util.List;

/** A placeholder native ad: texts naming its ad unit, plain coloured images, no video. */
public abstract class NativeAd {
    final String adUnitId;

    NativeAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public CharSequence getHeadline() {
        return "Sponsored";
    }

    public CharSequence getBody() {
        return "Placeholder ad for " + adUnitId;
    }

    public CharSequence getCallToAction() {
        return "Open";
    }

    public List<Image> getImages() {
        return Collections.singletonList(new Image(Color.rgb(66, 133, 244), 382, 200));
    }

    public VideoController getVideoController() {
        return new VideoController();
    }

    public static class Image {
        private final ColorDrawable drawable;

        Image(int color, int width, int height) {
            drawable = new ColorDrawable(color);
            drawable.setBounds(0, 0, width, height);
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public Uri getUri() {
            return null;
        }
    }
}

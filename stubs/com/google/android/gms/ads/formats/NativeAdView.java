/*
 * Stand-in for Google Mobile Ads (play-services-ads), whose served SDK needs Google Play services' modules on
 * the device and never answers a load on this host: called members only. Loads answer on the main thread
 * with a plain placeholder ad (a load with no ad unit id fails); interstitial and rewarded ads show a plain
 * full-screen placeholder with a close button.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** The frame of a native ad: it knows the views that show the ad's parts. */
public class NativeAdView extends FrameLayout {
    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private View imageView;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setImageView(View view) {
        imageView = view;
    }

    public View getImageView() {
        return imageView;
    }

    public void setMediaView(MediaView view) {
    }

    public void setAdChoicesView(AdChoicesView view) {
    }

    /** Registers the ad with this view. */
    public void setNativeAd(NativeAd ad) {
    }
}

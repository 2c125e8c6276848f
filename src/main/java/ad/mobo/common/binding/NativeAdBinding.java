/*
 * Binds a Facebook NativeAd to views. Each bind method first creates a NativeAdLayout in view if
 * none exists, then fills its widget with the ad's headline, body text, call to action, icon,
 * media or options. bindContentLayout stores its media view as the layout's tag. attachViews reads
 * that tag and passes the MediaView to registerViewForInteraction, so media is registered only if
 * bindContentLayout ran first. attachViews puts the origin view inside the NativeAdLayout and adds
 * that layout to the target.
 */
package ad.mobo.common.binding;

import ad.mobo.base.BaseUtil;
import ad.mobo.base.api.ViewAdapter;
import ad.mobo.base.view.ContentLayout;
import ad.mobo.base.view.FullImageView;
import ad.mobo.common.view.FacebookMediaView;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;

public class NativeAdBinding extends AdBinding<NativeAd, NativeAdLayout> {

    @Override
    public ViewAdapter create() {
        return new NativeAdBinding();
    }

    @Override
    public ViewAdapter bindTitleText(TextView titleTextView) {
        if (titleTextView == null) return this;
        ensureAdLayout(titleTextView.getContext());
        titleTextView.setText(ad.getAdHeadline());
        return this;
    }

    @Override
    public ViewAdapter bindDescText(TextView descTextView) {
        if (descTextView == null) return this;
        ensureAdLayout(descTextView.getContext());
        descTextView.setText(ad.getAdBodyText());
        return this;
    }

    @Override
    public ViewAdapter bindTextView(TextView callToActionButton) {
        if (callToActionButton == null) return this;
        ensureAdLayout(callToActionButton.getContext());
        callToActionButton.setText(ad.getAdCallToAction());
        return this;
    }

    @Override
    public ViewAdapter bindContentLayoutBackground(ContentLayout backgroundLayout) {
        if (backgroundLayout == null) return this;
        ensureAdLayout(backgroundLayout.getContext());
        FullImageView imageView = new FullImageView(backgroundLayout.getContext());
        backgroundLayout.removeAllViews();
        backgroundLayout.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // If the ad has no internal ad or no icon, the new image view stays empty.
        if (ad.getInternalNativeAd() != null && ad.getInternalNativeAd().getAdIcon() != null) {
            BaseUtil.loadImage(imageView, ad.getInternalNativeAd().getAdIcon().getUrl());
        }
        return this;

    }

    @Override
    public ViewAdapter bindContentLayout(ContentLayout backgroundLayout) {
        if (backgroundLayout == null) return this;
        ensureAdLayout(backgroundLayout.getContext());
        FacebookMediaView mediaView = new FacebookMediaView(backgroundLayout.getContext());
        // The media view gets the ad's aspect ratio and is told whether the creative is a video.
        mediaView.setAspectRatio(ad.getAspectRatio(), ad.getAdCreativeType() == NativeAd.AdCreativeType.VIDEO);
        backgroundLayout.removeAllViews();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        backgroundLayout.addView(mediaView, layoutParams);
        // The tag hands this media view over to attachViews.
        this.view.setTag(mediaView);
        // The layout was just cleared and given the media view as its only child, which meets
        // attachAndFitHeight's check. The layout then shrinks to the media view's measured height
        // once that view has been laid out.
        if (adapter instanceof DefaultViewAdapter) {
            ((DefaultViewAdapter) adapter).attachAndFitHeight(backgroundLayout, mediaView);
        }
        return this;
    }

    @Override
    public ViewAdapter bindFrameLayout(FrameLayout frameLayout) {
        if (frameLayout == null) return this;
        ensureAdLayout(frameLayout.getContext());
        // AdOptionsView takes the ad and the NativeAdLayout, so ensureAdLayout has to run before
        // it.
        AdOptionsView adOptionsView = new AdOptionsView(frameLayout.getContext(), ad, view);
        frameLayout.removeAllViews();
        frameLayout.addView(adOptionsView);
        return this;
    }

    @Override
    public void attachViews(ViewGroup originView, ViewGroup targetLayout) {
        ensureAdLayout(targetLayout.getContext());
        targetLayout.removeAllViews();
        if (( originView).getParent() instanceof ViewGroup) {
            (( (ViewGroup) originView.getParent())).removeAllViews();
        }
        // The origin view goes inside the NativeAdLayout, and the NativeAdLayout goes into the
        // target.
        view.addView(originView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        targetLayout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        boolean isVideoAd = ad.getAdCreativeType() == NativeAd.AdCreativeType.VIDEO;
        // Without an earlier bindContentLayout the tag is not a MediaView, and the view is
        // registered with no media view.
        if (view.getTag() instanceof MediaView) {
            ad.registerViewForInteraction(originView, (MediaView) this.view.getTag());

        } else {
            ad.registerViewForInteraction(originView, null);
        }
    }

    /**
     * The layout is created only once; later calls keep the first layout whatever context they
     * pass. A null context leaves view null.
     */
    protected void ensureAdLayout(Context context) {
        if (view != null) return;
        if (context == null) return;
        view = new NativeAdLayout(context);
    }
}

/*
 * Builds a lock-screen card from a Google Mobile Ads native install ad or content ad. The
 * constructor inflates one layout that holds both ad view variants. It then fills and shows the
 * variant that matches the runtime type of the passed object. The compact flag picks which set of
 * child views is registered as body, headline, call to action and icon or logo. Afterwards
 * getBannerView and getBannerImageView expose the chosen body view and image view to callers.
 */
package com.zenlanor.cma.keyguard.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.zenlanor.cma.clauncher.R;

import java.util.List;

public class KeyguardNativeAdView extends LinearLayout {
    private NativeAppInstallAd installAd;
    private Object adData;
    /**
     * When true, the compact child views are bound. When false, the full-size ones are bound and
     * their icon or content container is pinned to the parent bottom.
     */
    private boolean compact;
    /**
     * Body view chosen during population. It stays null, like imageView, if the ad object was of
     * neither supported type.
     */
    private View bodyView;
    private ImageView imageView;
    private NativeContentAd contentAd;

    private Context context;

    public KeyguardNativeAdView(Context context, Object data, boolean compact) {
        super(context);
        this.context = context;
        this.adData = data;
        this.compact = compact;
        // Inflation must come first because both populate methods look up their child views by id
        // in this hierarchy.
        inflate(context, R.layout.keyguard_banner_lock_ad, this);
        // instanceof is false for null, so null or unsupported data inflates the layout but binds
        // nothing.
        if (adData instanceof NativeAppInstallAd) {
            installAd = (NativeAppInstallAd) adData;
            populateAppInstallAdData(installAd);
        } else if (adData instanceof NativeContentAd) {
            contentAd = (NativeContentAd) adData;
            populateContentAdData(contentAd);
        }
    }

    public ImageView getBannerImageView(){
        return imageView;
    }
    public View getBannerView(){
        return bodyView;
    }

    /**
     * Registers the chosen child views with the NativeAppInstallAdView and fills headline, call to
     * action, first image and icon from the ad. setNativeAd is called only after every asset view
     * has been registered and filled.
     */
    private void populateAppInstallAdData(NativeAppInstallAd nativeAppInstallAd) {
        NativeAppInstallAdView adView = (NativeAppInstallAdView) findViewById(R.id.ad_view_install);
        adView.setVisibility(VISIBLE);
        if (compact) {
            bodyView = adView.findViewById(R.id.ad_body_compact);
            bodyView.setVisibility(VISIBLE);
            adView.setBodyView(bodyView);
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline_compact));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action_compact));
            adView.setIconView(adView.findViewById(R.id.ad_icon_compact));
        } else {
            bodyView = adView.findViewById(R.id.ad_body);
            // In the full layout this container is found on the whole card and gets
            // ALIGN_PARENT_BOTTOM added to its existing params. The cast requires its parent to be
            // a RelativeLayout.
            RelativeLayout adIconContainer = (RelativeLayout) findViewById(R.id.ad_icon_container);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adIconContainer.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            adIconContainer.setLayoutParams(params);
            bodyView.setVisibility(VISIBLE);
            adView.setBodyView(bodyView);
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_icon));
        }
        // The icon container is shown in both modes, even when the icon inside it is hidden below.
        adView.findViewById(R.id.ad_icon_container).setVisibility(VISIBLE);
        imageView = (ImageView) adView.findViewById(R.id.ad_image);
        adView.setImageView(imageView);
        // Each text slot is filled only if its view was found; a missing id skips the slot.
        if (adView.getHeadlineView() != null) {
            ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        }

        if (adView.getCallToActionView() != null) {
            ((TextView) adView.getCallToActionView()).setText(
                    nativeAppInstallAd.getCallToAction());
        }
        List<NativeAd.Image> images = nativeAppInstallAd.getImages();

        // Only the first image is used. An empty list leaves the image view as inflated, while a
        // null first entry hides it.
        if (images.size() > 0) {
            if (images.get(0) != null) {
                ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
            } else {
                adView.getImageView().setVisibility(View.GONE);
            }
        }

        NativeAd.Image icon = nativeAppInstallAd.getIcon();

        // A missing icon, or one without a drawable, hides the icon view.
        if (icon == null || icon.getDrawable() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
        }
        adView.setNativeAd(nativeAppInstallAd);

    }

    /**
     * Follows the install-ad path for NativeContentAdView, with a logo in place of the icon and
     * R.id.content as the container that is re-anchored and shown.
     */
    private void populateContentAdData(NativeContentAd nativeContentAd) {
        NativeContentAdView adView = (NativeContentAdView) findViewById(R.id.ad_view_content);
        adView.setVisibility(VISIBLE);
        if (compact) {
            bodyView = adView.findViewById(R.id.ad_content_body_compact);
            bodyView.setVisibility(VISIBLE);
            adView.setBodyView(bodyView);
            adView.setHeadlineView(adView.findViewById(R.id.ad_content_headline_compact));
            adView.setCallToActionView(adView.findViewById(R.id.ad_content_call_to_action_compact));
            adView.setLogoView(adView.findViewById(R.id.ad_content_logo_compact));
        } else {
            bodyView = adView.findViewById(R.id.ad_content_body);
            RelativeLayout adIconContainer = (RelativeLayout) findViewById(R.id.content);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adIconContainer.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            adIconContainer.setLayoutParams(params);
            bodyView.setVisibility(VISIBLE);
            adView.setBodyView(bodyView);
            adView.setHeadlineView(adView.findViewById(R.id.ad_content_headline));
            adView.setCallToActionView(adView.findViewById(R.id.ad_content_call_to_action));
            adView.setLogoView(adView.findViewById(R.id.ad_content_logo));
        }
        adView.findViewById(R.id.content).setVisibility(VISIBLE);
        imageView = (ImageView) adView.findViewById(R.id.ad_content_image);
        // Headline and call-to-action are set without null checks, so both ids must exist in the
        // content-ad part of the layout.
        adView.setImageView(imageView);
        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());

        List<NativeAd.Image> images = nativeContentAd.getImages();

        // Same image rule as the install ad: only the first entry counts, and a null first entry
        // hides the view.
        if (images.size() > 0) {
            if (images.get(0) != null) {
                ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
            } else {
                adView.getImageView().setVisibility(View.GONE);
            }
        }

        NativeAd.Image logo = nativeContentAd.getLogo();
        // A missing logo, or one without a drawable, hides the logo view.
        if (logo == null || logo.getDrawable() == null) {
            adView.getLogoView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logo.getDrawable());
        }

        // Binding the ad last means the SDK receives views that are already registered and filled.
        adView.setNativeAd(nativeContentAd);
    }
}

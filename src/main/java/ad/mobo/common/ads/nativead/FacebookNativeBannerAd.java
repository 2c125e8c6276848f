/*
 * Loads a single Facebook native banner ad and exposes it as one cache key. startLoad creates a
 * NativeBannerAd for adId. On load it wraps the ad in a one-element list tagged "facebook_banner"
 * and passes it to onLoadSuccess, which puts it in the AdPool. Load errors go to onLoadFailed,
 * while clicks, impressions and media downloads are ignored. destroy releases the SDK ad, and
 * isSuccess asks it for its loaded status, using the base state when that throws.
 */
package ad.mobo.common.ads.nativead;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import ad.mobo.base.model.CacheKey;

import java.util.ArrayList;

public class FacebookNativeBannerAd extends AbstractNativeAd {
    private NativeBannerAd bannerAd;

    @Override
    public void destroy() {
        super.destroy();
        if (this.bannerAd != null) {
            this.bannerAd.destroy();
        }
    }

    @Override
    public boolean isSuccess() {
        try {
            if (this.bannerAd != null) {
                return this.bannerAd.isAdLoaded();
            }
            return false;
        } catch (Exception e) {
            return super.isSuccess();
        }
    }

    @Override
    protected void startLoad(Activity activity) {
        // A new SDK ad is made on every load, and adsNumber is not used, so a load yields one ad
        // at most.
        this.bannerAd = new NativeBannerAd(activity, this.adId);
        this.bannerAd.setAdListener(new NativeAdListener() {
            public void onMediaDownloaded(Ad ad) {
            }

            public void onError(Ad ad, AdError error) {
                FacebookNativeBannerAd.this.onLoadFailed(error.getErrorMessage(), error.getErrorCode());
            }

            public void onAdLoaded(Ad ad) {
                ArrayList<CacheKey> banners = new ArrayList();
                // The key holds the SDK ad object itself, which this loader also keeps, so calling
                // destroy here destroys the ad the pooled key refers to.
                banners.add(new CacheKey(FacebookNativeBannerAd.this.bannerAd, "facebook_banner", FacebookNativeBannerAd.this.adId));
                FacebookNativeBannerAd.this.onLoadSuccess(banners);
            }

            public void onAdClicked(Ad ad) {
            }

            public void onLoggingImpression(Ad ad) {
            }
        });
        this.bannerAd.loadAd();
    }

    @Override
    public String getFamily() {
        return "facebook_banner";
    }
}

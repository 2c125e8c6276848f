/*
 * Wraps a Facebook SDK interstitial ad in BaseAd. startLoad creates a new InterstitialAd for the
 * current adId and attaches one listener. That listener maps SDK callbacks onto BaseAd: error to
 * onLoadFailed, loaded to onLoadSuccess with no keys, click to reportClick and dismissal to
 * reportClosed. It then starts the SDK load. isSuccess and isReady both ask the SDK whether the ad
 * is loaded, and isReady also shows it when it is. destroy resets the base state and releases the
 * SDK ad.
 */
package ad.mobo.common.ads.interstitial;

import ad.mobo.common.ads.BaseAd;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;

public class FacebookInterstitialAd extends BaseAd {
    /**
     * Built once and reused for every load, by whichever of prepare or startLoad runs first.
     */
    private InterstitialAdListener adListener;
    private InterstitialAd interstitialAd;

    @Override
    public void destroy() {
        super.destroy();
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
        }
    }

    @Override
    public boolean isSuccess() {
        try {
            // Reads the loaded flag from the SDK; if that call throws, the base state decides
            // instead.
            if (this.interstitialAd != null) {
                return this.interstitialAd.isAdLoaded();
            }
            return false;
        } catch (Exception e) {
            return super.isSuccess();
        }
    }

    @Override
    protected void prepare() {
        // Reached through loadAdById; before any startLoad there is no SDK ad yet, so only the
        // listener is built here.
        if (this.adListener == null) {
            this.adListener = new InterstitialAdListener() {
                public void onInterstitialDisplayed(Ad ad) {
                }

                public void onInterstitialDismissed(Ad ad) {
                    // Dismissal counts as the close event, which passes this ad to the listener.
                    FacebookInterstitialAd.this.reportClosed();
                }

                public void onError(Ad ad, AdError error) {
                    FacebookInterstitialAd.this.onLoadFailed(error.getErrorMessage(), error.getErrorCode());
                }

                public void onAdLoaded(Ad ad) {
                    // No cache keys are passed, so BaseAd's success path only schedules this ad
                    // and sends "success".
                    FacebookInterstitialAd.this.onLoadSuccess((ArrayList) null);
                }

                public void onAdClicked(Ad ad) {
                    FacebookInterstitialAd.this.reportClick();
                }

                public void onLoggingImpression(Ad ad) {
                }
            };
        }
        // Re-attaches the listener only to an SDK ad made by an earlier startLoad.
        if (this.interstitialAd != null) {
            this.interstitialAd.setAdListener(this.adListener);
        }
    }

    @Override
    public void startLoad(Activity activity) {
        // Each load creates a fresh SDK ad for the current adId and replaces the previous
        // reference held here.
        this.interstitialAd = new InterstitialAd(activity, this.adId);
        if (this.adListener == null) {
            this.adListener = new InterstitialAdListener() {
                public void onInterstitialDisplayed(Ad ad) {
                }

                public void onInterstitialDismissed(Ad ad) {
                    FacebookInterstitialAd.this.reportClosed();
                }

                public void onError(Ad ad, AdError error) {
                    FacebookInterstitialAd.this.onLoadFailed(error.getErrorMessage(), error.getErrorCode());
                }

                public void onAdLoaded(Ad ad) {
                    FacebookInterstitialAd.this.onLoadSuccess((ArrayList) null);
                }

                public void onAdClicked(Ad ad) {
                    FacebookInterstitialAd.this.reportClick();
                }

                public void onLoggingImpression(Ad ad) {
                }
            };
        }
        if (this.interstitialAd != null) {
            this.interstitialAd.setAdListener(this.adListener);
        }
        this.interstitialAd.loadAd();
    }

    @Override
    public boolean isReady(Activity activity) {
        // The base call sets the state to 0 before the SDK check, so even a successful show leaves
        // the state idle.
        super.isReady(activity);
        if (this.interstitialAd == null || !this.interstitialAd.isAdLoaded()) {
            return false;
        }
        // The ad is shown only when the SDK reports it loaded; a true result means show was
        // called.
        this.interstitialAd.show();
        return true;
    }

    @Override
    public String getFamily() {
        return "facebook";
    }

    @Override
    public String getType() {
        return "interstitial";
    }
}

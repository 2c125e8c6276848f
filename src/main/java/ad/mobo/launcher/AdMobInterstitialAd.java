package ad.mobo.launcher;

import ad.mobo.common.ads.BaseAd;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

/**
 * AdMob interstitial. AdSdk registers it under the same "admob"/"interstitial" pair that getFamily
 * and getType return.
 */
public class AdMobInterstitialAd extends BaseAd {
    private AdListener adListener;
    private InterstitialAd interstitialAd;

    @Override
    public void destroy() {
        super.destroy();
        interstitialAd = null;
    }

    @Override
    public boolean isSuccess() {
        try {
            return interstitialAd != null && interstitialAd.isLoaded();
        } catch (Exception e) {
            return super.isSuccess();
        }
    }

    @Override
    protected void prepare() {
        // Built once; it reports through this ad, whose listener loadAdById has just replaced.
        if (adListener == null) {
            adListener = new AdListener() {
                @Override
                public void onAdLoaded() {
                    onLoadSuccess((ArrayList) null);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    onLoadFailed("admob interstitial failed", errorCode);
                }

                @Override
                public void onAdClicked() {
                    reportClick();
                }

                @Override
                public void onAdClosed() {
                    reportClosed();
                }
            };
        }
        if (interstitialAd != null) {
            interstitialAd.setAdListener(adListener);
        }
    }

    @Override
    protected void startLoad(Activity activity) {
        // Each load creates a new InterstitialAd; the SDK loads an interstitial only once.
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(adId);
        prepare();
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the ad when it has loaded, like the other interstitials.
     */
    @Override
    public boolean isReady(Activity activity) {
        super.isReady(activity);
        if (interstitialAd == null || !interstitialAd.isLoaded()) {
            return false;
        }
        interstitialAd.show();
        return true;
    }

    @Override
    public String getFamily() {
        return "admob";
    }

    @Override
    public String getType() {
        return "interstitial";
    }
}

/*
 * Requests adsNumber AdMob native ads of both install and content formats in one AdLoader call and
 * collects each as a CacheKey. The tag in each key, "admob_install" or "admob", matches the binder
 * and wrapper keys registered in AdSdk, so each ad later binds with its own view classes. Success
 * is reported once the count reaches adsNumber; on a failure the ads gathered so far are reported,
 * or the error code when none arrived.
 */
package ad.mobo.launcher;

import android.app.Activity;

import ad.mobo.base.model.CacheKey;
import ad.mobo.common.ads.nativead.AbstractNativeAd;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.ArrayList;

public class AdMobNativeLoader extends AbstractNativeAd {

    private AdLoader adLoader;
    /**
     * Cleared at each startLoad so the count starts from zero; this same list object is passed to
     * onLoadSuccess.
     */
    private ArrayList<CacheKey> loadedAds = new ArrayList<>();

    @Override
    public void startLoad(Activity activity) {
        loadedAds.clear();
        adLoader = new AdLoader.Builder(activity, adId)
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                        loadedAds.add(new CacheKey(nativeAppInstallAd, "admob_install", adId));
                        // The test is equality, so the report fires when the count reaches
                        // adsNumber exactly.
                        if (loadedAds.size() == adsNumber) {
                            onLoadSuccess(loadedAds);
                        }
                    }
                })
                .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                        loadedAds.add(new CacheKey(nativeContentAd, "admob", adId));
                        if (loadedAds.size() == adsNumber) {
                            onLoadSuccess(loadedAds);
                        }
                    }
                })
                .withAdListener(new AdListener() {

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        // Partial loads count as success; e.g. two of three ads followed by an
                        // error reports the two.
                        if (loadedAds.isEmpty()) {
                            onLoadFailed("no failed message", errorCode);
                        } else {
                            onLoadSuccess(loadedAds);
                        }
                    }

                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        // Methods in the NativeAdOptions.Builder class can be
                        // used here to specify individual options settings.
                        .build())
                .build();
        adLoader.loadAds(new AdRequest.Builder().build(), adsNumber);
    }



    @Override
    public String getFamily() {
        return "admob";
    }

}

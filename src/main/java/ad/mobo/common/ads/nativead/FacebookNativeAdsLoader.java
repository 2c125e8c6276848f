/*
 * Loads several Facebook native ads through one NativeAdsManager and turns them into cache keys.
 * startLoad asks the manager for adsNumber ads. When the manager reports them loaded, an SdkLoader
 * is created whose request callback drains the manager into CacheKey objects and emits "success"
 * with that list. The subscriber forwards the list to onLoadSuccess, so through AbstractNativeAd
 * it ends up in the AdPool. Manager errors go straight to onLoadFailed.
 */
package ad.mobo.common.ads.nativead;

import android.app.Activity;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdsManager;

import ad.mobo.base.model.CacheKey;
import adcore.lib.sdk.listener.AdLoadListener;
import adcore.lib.sdk.listener.SdkAdListener;
import adcore.lib.sdk.listener.SdkRequestListener;
import adcore.lib.sdk.loader.SdkLoader;

import java.util.ArrayList;

public class FacebookNativeAdsLoader extends AbstractNativeAd {
    /**
     * Replaced on every startLoad; isSuccess reads its loaded flag.
     */
    private NativeAdsManager adsManager;

    @Override
    public boolean isSuccess() {
        try {
            if (this.adsManager != null) {
                return this.adsManager.isLoaded();
            }
            return false;
        } catch (Exception e) {
            // If the manager's loaded check throws, the base state decides instead.
            return super.isSuccess();
        }
    }

    @Override
    public void startLoad(Activity activity) {
        // The manager is asked for adsNumber ads, the most the collection loop takes.
        this.adsManager = new NativeAdsManager(activity, this.adId, this.adsNumber);
        this.adsManager.setListener(new NativeAdsManager.Listener() {
            public void onAdsLoaded() {
                SdkLoader loader = SdkLoader.create(new SdkRequestListener() {
                    public void onRequest(AdLoadListener listener) {
                        ArrayList<CacheKey> cacheKeys = new ArrayList();
                        // Takes up to adsNumber ads from the manager. An ad without an internal
                        // native ad is skipped; the manager running out ends the loop.
                        for (int i = 0; i < FacebookNativeAdsLoader.this.adsNumber; i++) {
                            NativeAdBase nativeAdBase = FacebookNativeAdsLoader.this.adsManager.nextNativeAd();
                            if (nativeAdBase == null) {
                                break;
                            }
                            if (nativeAdBase.getInternalNativeAd() != null) {
                                cacheKeys.add(new CacheKey(nativeAdBase, "facebook", FacebookNativeAdsLoader.this.adId));
                            }
                        }
                        // The event is sent even with fewer keys than asked for: with adsNumber 3,
                        // one usable ad and then a null from the manager, the list holds 1 key,
                        // and it may hold none.
                        listener.onEvent("success", cacheKeys);
                    }
                });
                loader.setMode(2);
                loader.subscribe(new SdkAdListener() {
                    public void onResult(String event, Object info) {
                        // Only list payloads reach onLoadSuccess; any other result is ignored and
                        // the state stays at 1.
                        if (info instanceof ArrayList) {
                            FacebookNativeAdsLoader.this.onLoadSuccess((ArrayList) info);
                        }
                    }
                });
            }

            public void onAdError(AdError error) {
                FacebookNativeAdsLoader.this.onLoadFailed(error.getErrorMessage(), error.getErrorCode());
            }
        });
        // The listener is set before loadAds, so it is in place for any callback the load
        // produces.
        this.adsManager.loadAds();
    }

    @Override
    public String getFamily() {
        return "facebook";
    }
}

/*
 * Process-wide singleton that sets up the ad layer. init stores the Application and registers
 * which loader class serves each family and type, and which binder and wrapper classes display
 * each native family. The other entry points need init first: they load the strategy with or
 * without a token, or start the Facebook and AdMob SDKs, catching their errors.
 */
package ad.mobo.launcher;

import android.app.Application;
import android.util.AndroidRuntimeException;
import android.util.Log;

import ad.mobo.base.factory.PullFactory;
import ad.mobo.base.factory.ViewAdapterFactory;
import ad.mobo.base.model.StringPair;
import ad.mobo.common.binding.MoboAdBinding;
import ad.mobo.common.binding.MoboAdWrapper;
import ad.mobo.common.binding.NativeAdBinding;
import ad.mobo.common.binding.NativeAdWrapper;
import ad.mobo.common.facebook.reward.FacebookRewardAd;
import ad.mobo.common.strategy.StrategyManager;
import ad.mobo.common.ads.interstitial.FacebookInterstitialAd;
import ad.mobo.common.ads.nativead.FacebookNativeAdsLoader;
import ad.mobo.common.ads.nativead.FacebookNativeBannerAd;
import ad.mobo.common.ads.nativead.MoboNativeAd;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;

/**
 * 广告控制器.
 */
public class AdSdk {

    /**
     * Set by the first init only; later calls keep it.
     */
    private Application application;

    /**
     * Written from the Facebook init callback; volatile makes that write visible to other threads.
     */
    private volatile boolean initialized;

    private static final AdSdk instance = new AdSdk();

    private AdSdk(){

    }

    /**
     * Only checks that init has run, and throws so a caller fails at once instead of later.
     */
    private void checkInitialized(){
        if(application == null){
            throw new AndroidRuntimeException("sdk initInfo error, please check context");
        }
    }

    public static AdSdk getInstance(){
        return instance;
    }

    public void initialize2(){
        checkInitialized();
        // Same strategy load as initWithKey but with a null token.
        StrategyManager.getInstance().loadStrategy(application, null);
    }

    public AdSdk init(Application application) {
        // A later init with another Application keeps the first, though the registrations below
        // run on every call.
        if (this.application == null) {
            this.application = application;
        }
        // Loaders are keyed by family and type; e.g. ("facebook", "reward") maps to
        // FacebookRewardAd.
        PullFactory.getInstance().register(new StringPair("admob", "native"), AdMobNativeLoader.class);
        PullFactory.getInstance().register(new StringPair("admob", "interstitial"), AdMobInterstitialAd.class);
        PullFactory.getInstance().register(new StringPair("admob", "reward"), AdMobRewardAd.class);
        PullFactory.getInstance().register(new StringPair("facebook_banner", "native"), FacebookNativeBannerAd.class);
        PullFactory.getInstance().register(new StringPair("facebook", "native"), FacebookNativeAdsLoader.class);
        PullFactory.getInstance().register(new StringPair("facebook", "interstitial"), FacebookInterstitialAd.class);
        PullFactory.getInstance().register(new StringPair("facebook", "reward"), FacebookRewardAd.class);
        PullFactory.getInstance().register(new StringPair("moboapps", "native"), MoboNativeAd.class);
        // Binders and wrappers are keyed by family alone, matching the tags AdMobNativeLoader puts
        // in each CacheKey.
        ViewAdapterFactory.getInstance().registerAdapter("admob",  AdMobContentNativeAd.class);
        ViewAdapterFactory.getInstance().registerAdapter("facebook",  NativeAdBinding.class);
        ViewAdapterFactory.getInstance().registerAdapter("moboapps",  MoboAdBinding.class);
        ViewAdapterFactory.getInstance().registerAdapter("admob_install",  AdMobInstallNativeAd.class);
        ViewAdapterFactory.getInstance().registerView("admob",  AdMobContentAdapter.class);
        ViewAdapterFactory.getInstance().registerView("facebook",  NativeAdWrapper.class);
        ViewAdapterFactory.getInstance().registerView("moboapps",  MoboAdWrapper.class);
        ViewAdapterFactory.getInstance().registerView("admob_install",  AdMobInstallAdapter.class);


        // Returns this so initFacebook or initAdMob can be chained.
        return this;
    }

    public void initWithKey(String token) {
        checkInitialized();
        StrategyManager.getInstance().loadStrategy(application, token);
    }


    public AdSdk initFacebook() {
        checkInitialized();
        try {
            // Initializes once, and not inside the SDK's own ads process. Any SDK error is caught
            // and printed, so host startup continues.
            if (!AudienceNetworkAds.isInAdsProcess(application) && !AudienceNetworkAds.isInitialized(application)) {
                AudienceNetworkAds.buildInitSettings(application).withInitListener(new AudienceNetworkAds.InitListener() {
                    @Override
                    public void onInitialized(AudienceNetworkAds.InitResult initResult) {
                        Log.d("ad-request", "facebook init sucess");
                        // Only this callback sets the flag, so it stays false until the SDK
                        // reports back.
                        initialized = true;
                    }
                }).initialize();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return this;
    }

    public AdSdk initAdMob(String adAppId) {
        checkInitialized();
        try {
            // Any failure is caught and printed, so the host keeps running.
            MobileAds.initialize(application, adAppId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return this;
    }
}

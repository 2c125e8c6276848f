/*
 * Robolectric tests that drive the ads layer from a started home activity. Before each test the
 * stub server is started, the sample apps are installed and the home activity is launched, and
 * every load and show then targets that activity. A request is built from an AdGroup made by
 * BaseUtil and given a listener that appends each callback's name to the shared events list, and
 * waitFor settles the app until enough events have arrived. Assertions compare the list as text,
 * e.g. "[success, close]", and inspect the dialog Robolectric reports as the latest.
 */
package ad.mobo.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.StartApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import ad.mobo.base.loader.AdRequest;
import ad.mobo.base.model.AdGroup;
import ad.mobo.base.model.CacheKey;
import ad.mobo.base.model.KeyValuePair;
import ad.mobo.base.view.NativeControllerLayout;
import ad.mobo.common.ads.BaseAd;

/**
 * The ads layer as the screens call it, from the app's start: the SDK set up by the application, the
 * strategy from the strategy server, native ads from the own-ads server shown in their layout, and
 * interstitial and rewarded ads with their events (Audience Network's stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class AdsLayerTest {
    /**
     * The activity launched in startApp, used as the host of every load, show and attached layout.
     */
    private Activity launcher;
    /**
     * Callbacks in the order they arrived; tests compare its toString, so one extra or missing
     * callback changes the expected text. JUnit makes a new test instance for each test, so the
     * list starts empty each time.
     */
    private final List<String> events = new ArrayList<String>();
    /**
     * Cache keys passed to ResultListener.onSuccess in the native test; null until that callback
     * has run.
     */
    private ArrayList<CacheKey> loaded;

    @Before
    public void startApp() throws Exception {
        // The server and the sample apps are set up before the home activity is started, so both
        // exist when it starts.
        stubserver.StubServer.start();
        StartApp.installSampleApps();
        launcher = StartApp.start(StartApp.homeActivity());
    }

    /**
     * Settles the app at most 100 times, stopping early once events holds count entries; reaching
     * the limit does not fail by itself, the caller's assertion on events does.
     */
    private void waitFor(int count) {
        for (int i = 0; i < 100 && events.size() < count; i++) {
            StartApp.settle();
        }
    }

    /**
     * Attaches a listener that records each callback by name, starts the load on the launcher and
     * waits for the first event only; it returns the same request so the test can show it
     * afterwards, when later events such as earn and close arrive.
     */
    private AdRequest load(AdRequest request, AdGroup group) {
        request.setSource(group).setCallback(new AdRequest.AdEventListener() {
            @Override public void onFailed() { events.add("failed"); }
            @Override public void onSuccess() { events.add("success"); }
            @Override public void onEarn() { events.add("earn"); }
            @Override public void onClick() { events.add("click"); }
            @Override public void onClose() { events.add("close"); }
        }).startLoad(launcher);
        waitFor(1);
        return request;
    }

    @Test
    public void nativeAdOfStrategyShowsInItsLayout() {
        // the memory-clean screen's group: AdMob, Audience Network and the own ads; the strategy server
        // gives group 2001 to the own ads only
        AdGroup group = BaseUtil.buildAdResult("2001", 1, BaseUtil.buildAdSourceList("YOUR_ADMOB_AD_UNIT_ID",
                "YOUR_FACEBOOK_PLACEMENT_ID", "", "", "2001"));
        // ResultListener, unlike AdEventListener, hands over the cache keys of the loaded ads,
        // which the test keeps in loaded.
        new AdRequest().setSource(group).setCallback(new AdRequest.ResultListener() {
            @Override public void onFailed() { events.add("failed"); }
            @Override public void onSuccess(ArrayList<CacheKey> caches) { loaded = caches; events.add("success"); }
        }).startLoad(launcher);
        waitFor(1);
        assertEquals("[success]", events.toString());
        // After the load the group holds a single source, although it was built from a list of
        // five entries.
        assertEquals(1, group.size());
        assertEquals("moboapps", loaded.get(0).type);

        NativeControllerLayout layout = new NativeControllerLayout(launcher);
        BaseUtil.setupLayout(layout, R.layout.campaign_native_control_holder, true);
        // The layout is inflated from campaign_native_control_holder, bound to the first loaded
        // key and attached to the content view before its title is read.
        layout.setNativeResoponseInfo(loaded.get(0));
        ((ViewGroup) launcher.findViewById(android.R.id.content)).addView(layout);
        TextView title = layout.findViewById(R.id.ad_title);
        assertTrue(title.getText().toString().startsWith("Promo "));
    }

    @Test
    public void adAnsweredInsideItsLoadStaysLoaded() {
        // The ad reports success from inside startLoad, before loadAd returns; isSuccess must
        // still be true afterwards.
        BaseAd ad = new BaseAd() {
            @Override protected void startLoad(Activity activity) { onLoadSuccess(null); }
            @Override public String getFamily() { return "moboapps"; }
            @Override public String getType() { return "native"; }
        };
        ad.loadAd(launcher, "2001", 1, null);
        assertTrue(ad.isSuccess());
    }

    @Test
    public void filteringAGroupKeepsTheListItWasBuiltFrom() {
        List<KeyValuePair> sources = new ArrayList<KeyValuePair>();
        sources.add(new KeyValuePair("admob", "a"));
        sources.add(new KeyValuePair("moboapps", "2001"));
        // Two sources go in; after filtering by "moboapps" the group keeps one, while the caller's
        // list still holds both, so filtering does not touch the list the group was built from.
        AdGroup group = BaseUtil.buildAdResult("2001", 1, sources);
        group.filterByKeywords(java.util.Collections.singletonList("moboapps"));
        assertEquals(1, group.size());
        assertEquals(2, sources.size());
    }

    @Test
    public void nativeAdWithNothingToOfferFails() {
        // The only non-empty source id is "9999"; the load must end with a single failed event and
        // nothing else.
        AdGroup group = BaseUtil.buildAdResult("none", 1, BaseUtil.buildAdSourceList("", "", "", "", "9999"));
        load(new AdRequest(), group);
        assertEquals("[failed]", events.toString());
    }

    @Test
    public void interstitialShowsAndCloses() {
        AdRequest request = load(new AdRequest().asInterstitial(),
                BaseUtil.buildAdResult("interstitial_test", 1, BaseUtil.buildAdSourceList("", "home_interstitial", "", "", "")));
        assertEquals("[success]", events.toString());
        // show returns true and opens a dialog; dismissing it and settling adds close after
        // success.
        assertTrue(request.show(launcher));
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ad.dismiss();
        StartApp.settle();
        assertEquals("[success, close]", events.toString());
    }

    @Test
    public void desktopInterstitialShowsPerIntervalAndReloadsAfterClose() {
        Launcher home = (Launcher) launcher;
        // The interval of 60000 ms equals the one minute the clock is advanced by, so the next
        // pause and resume shows the interstitial.
        home.setDesktopAdInterval(60000);
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMinutes(1));
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ad.dismiss();
        StartApp.settle();
        // A second pause and resume right after the close, with no clock advance, opens no new
        // dialog: the latest is still the dismissed one.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        assertTrue(ShadowDialog.getLatestDialog() == ad);
        // The ad is expected to be ready again after the close, and after this call the latest
        // dialog must differ from the dismissed one.
        assertTrue(home.interstitialAd.canShowAd());
        assertTrue(ShadowDialog.getLatestDialog() != ad);
    }

    @Test
    public void rewardedVideoEarnsThenCloses() {
        AdRequest request = load(new AdRequest().asReward(),
                BaseUtil.buildAdResult("reward_test", 1, BaseUtil.buildAdSourceList("", "unlock_reward", "", "", "")));
        assertTrue(request.show(launcher));
        ShadowDialog.getLatestDialog().dismiss();
        StartApp.settle();
        // The reward is reported before the close, both after the initial success.
        assertEquals("[success, earn, close]", events.toString());
    }
}

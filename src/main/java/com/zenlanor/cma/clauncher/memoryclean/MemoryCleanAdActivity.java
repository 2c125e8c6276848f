/*
 * Hosts the memory-clean screen. onCreate finds the views, attaches a CleanProgressListener to the
 * progress view and starts the cleaning run after 600 ms. It also starts loading a native ad, and
 * loads a fullscreen ad when the remote switch allows it. The helper listeners in this package
 * read and write the package-private fields directly, so onCreate must assign every view field
 * before any callback can fire. adShown and adReady together ensure the fullscreen ad is shown at
 * most once per activity instance, and only after it has loaded.
 */
package com.zenlanor.cma.clauncher.memoryclean;

import ad.mobo.base.BaseUtil;
import ad.mobo.base.loader.AdRequest;
import ad.mobo.base.model.AdGroup;
import ad.mobo.base.view.NativeControllerLayout;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.SwitchService;
import com.zenlanor.cma.clauncher.CmaActivity;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.elegant.analytics.FacebookTracker;
import com.zenlanor.elegant.analytics.FirebaseTracker;

import java.util.Random;

public class MemoryCleanAdActivity extends CmaActivity {
    private MemoryCleanProcessView processView;
    NativeControllerLayout nativeAdLayout;
    TextView memoryText;
    TextView percentText;
    LinearLayout processLayout;
    ScrollView scrollView;
    ImageView closeButton;
    /**
     * Left null until CleanProgressListener first needs a random memory figure.
     */
    Random random;
    AdRequest adManager;
    boolean adShown = false;
    /**
     * Written by AdCallbackAdapter.onSuccess and read on the UI thread; volatile makes the write
     * visible across threads.
     */
    volatile boolean adReady = false;

    /**
     * Close requests, from the button or the back key, are ignored while the close button is
     * hidden. The slide animation or the closing of an ad makes it visible.
     */
    final void handleCloseRequest() {
        if (closeButton.getVisibility() == View.VISIBLE) {
            // the fullscreen ad is shown once, on every third clean, if it has loaded
            if (!adShown && PreferencesManager.getInstance().getKeyCleanTimes() % 3 == 0 && adReady) {
                adShown = true;
                adManager.show(this);
            } else {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        handleCloseRequest();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memoryclean_ad_activity);
        FirebaseTracker.getInstance().track("homepage_cleaner_page_show");
        FacebookTracker.getInstance().track("homepage_cleaner_page_show");
        closeButton = (ImageView) findViewById(R.id.close);

        nativeAdLayout = (NativeControllerLayout) findViewById(R.id.native_menu_ad);
        BaseUtil.setupLayout(nativeAdLayout, R.layout.campaign_native_control_holder, true);
        scrollView = (ScrollView) findViewById(R.id.custom_ad_container);
        processView = (MemoryCleanProcessView) findViewById(R.id.process_view);
        processLayout = (LinearLayout) findViewById(R.id.progress_layout);
        percentText = (TextView) findViewById(R.id.progress_percent);
        memoryText = (TextView) findViewById(R.id.mem_released);
        processView.setMemoryCleanListener(new CleanProgressListener(this));
        new SearchAdPanel(this);

        closeButton.setOnClickListener(new CloseClickListener(this));
        // The cleaning run begins 600 ms after this call, posted through the view's message queue.
        processView.startProgress(600);

        // The native ad request starts loading at once. SearchNativeAdListener binds the result to
        // nativeAdLayout when it arrives.
        AdGroup searchMenuAdGroup = BaseUtil.buildAdResult("2001", 1, BaseUtil.buildAdSourceList("YOUR_ADMOB_AD_UNIT_ID", "YOUR_FACEBOOK_PLACEMENT_ID", "", "", "2001"));
        AdRequest searchMenuAdRequest = new AdRequest();
        searchMenuAdRequest.setSource(searchMenuAdGroup);
        searchMenuAdRequest.setCallback(new SearchNativeAdListener(this));
        searchMenuAdRequest.startLoad(this);

        AdGroup fullscreenAdGroup = BaseUtil.buildAdResult("2002", 1, BaseUtil.buildAdSourceListFromIds("YOUR_ADMOB_AD_UNIT_ID", "YOUR_FACEBOOK_PLACEMENT_ID", "", ""));
        AdRequest fullscreenAdRequest = new AdRequest();
        // Marked as interstitial and kept in adManager, so handleCloseRequest or
        // CleanProgressListener can show it later.
        fullscreenAdRequest.asInterstitial();
        fullscreenAdRequest.setSource(fullscreenAdGroup);
        fullscreenAdRequest.setCallback(new AdCallbackAdapter(this));

        adManager = fullscreenAdRequest;
        // Loading is skipped when no remote config is available or the switch is off. adReady then
        // stays false, so the ad is never shown and close requests simply finish the activity.
        if (SwitchService.getLastConfig() != null && SwitchService.getLastConfig().isSwitchOn("clean_full_ad", true)) {
            adManager.startLoad(this);
        }
    }
}

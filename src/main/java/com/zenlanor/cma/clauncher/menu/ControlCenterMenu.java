package com.zenlanor.cma.clauncher.menu;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.AlarmClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zenlanor.billing.BillingHelper;
import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.SystemUtils;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.ringmode.RingModeManager;
import com.zenlanor.cma.remote.config.RemoteConfig;
import com.zenlanor.cma.shortcuts.AppShortcut;
import com.zenlanor.cma.shortcuts.ShortcutConfig;

import ad.mobo.base.BaseUtil;
import ad.mobo.base.loader.AdRequest;
import ad.mobo.base.model.AdGroup;
import ad.mobo.base.model.CacheKey;
import ad.mobo.base.view.NativeControllerLayout;

/**
 * The control centre: a panel that slides up over the launcher with the connection switches
 * (airplane mode, mobile data, Wi-Fi, Bluetooth), the music controls, the silent-mode toggle,
 * brightness and music-volume sliders, calculator and clock shortcuts, and a native ad with a
 * "no ads" offer.
 * <p>
 * The launcher creates one with {@link #ControlCenterMenu(Launcher)}, opens it with
 * {@link #show()}, calls {@link #onResume()} from its own onResume and {@link #release()} from
 * onDestroy. The panel is added to the activity's content view the first time it is shown.
 */
public class ControlCenterMenu {

    static final String SKU_NO_ADS = "xs_launcher_no_ads";
    static final String BILLING_KEY = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    static final String NATIVE_AD_KEY = "3001";
    static final String INTERSTITIAL_AD_KEY = "3002";
    static final long ANIMATION_DURATION = 250L;

    static final int COLOR_OFF = Color.parseColor("#8e8e93");
    static final int COLOR_AIRPLANE_ON = Color.parseColor("#ff9500");
    static final int COLOR_MOBILE_ON = Color.parseColor("#4cd964");
    static final int COLOR_WIFI_ON = Color.parseColor("#007aff");
    static final int COLOR_BLUETOOTH_ON = Color.parseColor("#007aff");

    final Context context;
    final Launcher launcher;
    final AudioManager audioManager;
    final Handler mainHandler;
    /** The silent-mode state (ringer mode or do-not-disturb, by API level). */
    final RingModeManager backgroundManager;
    /** The interstitial that may be shown when the panel is closed. */
    final AdRequest menuAdLoader;
    /** The ad card with the "no ads" offer; hidden once the upgrade is owned. */
    View upgradeLayout;

    private View rootView;
    private View panel;
    private NativeControllerLayout nativeAdLayout;
    private ImageView silentToggle;
    private VerticalSeekBar brightnessBar;
    private VerticalSeekBar volumeBar;
    private CustomAirModeCircle airplaneCircle;
    private CustomMobileCircle mobileCircle;
    private CustomWifiCircle wifiCircle;
    private CustomBlueToothCircle bluetoothCircle;

    private boolean showing;
    /** Set when the panel was closed to open the purchase screen. */
    private boolean reopenAfterPurchase;
    /** Set while the ownership check after the purchase screen is pending. */
    private boolean reopenRequested;
    private long lastInterstitialTime;
    private StateReceiver stateReceiver;

    public ControlCenterMenu(Launcher launcher) {
        this.launcher = launcher;
        this.context = launcher;
        this.audioManager = (AudioManager) launcher.getSystemService(Context.AUDIO_SERVICE);
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.backgroundManager = RingModeManager.create();
        this.backgroundManager.init(launcher);
        AdGroup interstitialGroup = BaseUtil.buildAdResult(INTERSTITIAL_AD_KEY, 1,
                BaseUtil.buildAdSourceListFromIds("YOUR_ADMOB_AD_UNIT_ID", "YOUR_FACEBOOK_PLACEMENT_ID", "", ""));
        this.menuAdLoader = new AdRequest().asInterstitial().setSource(interstitialGroup)
                .setCallback(new InterstitialAdCallback(this));
    }

    public boolean isShowing() {
        return showing;
    }

    /** Opens the panel with its current states and starts loading its ads. */
    public void show() {
        if (showing) {
            return;
        }
        ensureViews();
        showing = true;
        refreshStates();
        brightnessBar.setProgress(SystemUtils.getScreenBrightness(context));
        volumeBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        setToggleImageState(backgroundManager.isSilent());
        registerStateReceiver();

        new BillingHelper(context, BILLING_KEY).checkPurchase(SKU_NO_ADS, new HideViewCallback(this));
        try {
            loadNativeAd();
            if (!menuAdLoader.hasSuccessResponse()) {
                menuAdLoader.startLoad(launcher);
            }
        } catch (RuntimeException e) {
            // Without Play services or ad loaders (a device without them) the panel shows no ad.
            android.util.Log.w("ControlCenterMenu", "ads not loaded", e);
        }

        rootView.setVisibility(View.VISIBLE);
        rootView.bringToFront();
        rootView.setAlpha(0f);
        rootView.animate().alpha(1f).setDuration(ANIMATION_DURATION).start();
        int height = panel.getHeight() > 0 ? panel.getHeight() : SystemUtils.getScreenHeight(context) / 2;
        panel.setTranslationY(height);
        panel.animate().translationY(0f).setDuration(ANIMATION_DURATION).start();
    }

    /**
     * Closes the panel. A delay above 0 closes it that many milliseconds later; with animate the
     * panel slides down, otherwise it disappears at once. While the all-apps guide has not been
     * shown, it is shown after the panel closes.
     */
    public void hide(final boolean animate, long delay) {
        if (delay > 0) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hide(animate, -1);
                }
            }, delay);
            return;
        }
        if (!showing) {
            return;
        }
        showing = false;
        unregisterStateReceiver();
        if (animate) {
            rootView.animate().alpha(0f).setDuration(ANIMATION_DURATION).start();
            panel.animate().translationY(panel.getHeight()).setDuration(ANIMATION_DURATION)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            if (!showing) {
                                rootView.setVisibility(View.GONE);
                            }
                        }
                    }).start();
        } else {
            rootView.animate().cancel();
            panel.animate().cancel();
            rootView.setVisibility(View.GONE);
        }
        if (PreferencesManager.getInstance().isAllAppsGuideShown()) {
            mainHandler.postDelayed(new LauncherMenuRunnable(this), ANIMATION_DURATION);
        }
    }

    /**
     * Closes the panel the way a user dismissal does: animated, and followed by the loaded
     * interstitial when the remote config's desktop ad interval has passed since the last one.
     * Does nothing when the panel is closed.
     */
    public void hideWithPolicy() {
        if (!showing) {
            return;
        }
        hide(true, -1);
        long interval = getAdIntervalMillis();
        long now = System.currentTimeMillis();
        if (interval > 0 && now - lastInterstitialTime >= interval && menuAdLoader.hasSuccessResponse()) {
            if (menuAdLoader.show(launcher)) {
                lastInterstitialTime = now;
            }
        }
    }

    /** Call from the launcher's onResume: reopens the panel after the purchase screen if needed. */
    public void onResume() {
        if (reopenAfterPurchase) {
            reopenAfterPurchase = false;
            reopenRequested = true;
            new BillingHelper(context, BILLING_KEY).checkPurchase(SKU_NO_ADS, new NoAdsDismissCallback(this));
        }
    }

    /** Reopens the panel when it was closed for the purchase screen and the offer still stands. */
    void showControlCenterAgainIfNecessary() {
        if (reopenRequested) {
            reopenRequested = false;
            show();
        }
    }

    /** Call from the launcher's onDestroy. */
    public void release() {
        hide(false, -1);
        backgroundManager.clearListeners();
        if (rootView != null && rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        rootView = null;
    }

    /**
     * Applies a brightness of 0 to 255 to the launcher window and the system setting; a change
     * made by the user also switches off automatic brightness.
     */
    void setScreenBrightness(int brightness, boolean fromUser) {
        if (fromUser) {
            SystemUtils.setManualBrightnessMode(launcher);
        }
        SystemUtils.setWindowBrightness(launcher, brightness);
        SystemUtils.setScreenBrightness(context.getContentResolver(), brightness);
    }

    /** Starts the calculator: the configured shortcut, else any calculator app. */
    boolean startCalculatorShortcut() {
        Intent category = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALCULATOR);
        return startShortcut("calculator", category, ".*calculator.*");
    }

    /** Starts the clock: the configured shortcut, else the alarm list of the clock app. */
    boolean startClockShortcut() {
        return startShortcut("clock", new Intent(AlarmClock.ACTION_SHOW_ALARMS), ".*clock.*");
    }

    private boolean startShortcut(String key, Intent fallback, String packagePattern) {
        AppShortcut shortcut = ShortcutConfig.INSTANCE.loadShortcut(key);
        if (shortcut != null && !TextUtils.isEmpty(shortcut.packageName) && !TextUtils.isEmpty(shortcut.className)) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setClassName(shortcut.packageName, shortcut.className);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (SystemUtils.tryStartActivity(context, intent)) {
                return true;
            }
        }
        fallback.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (SystemUtils.tryStartActivity(context, fallback)) {
            return true;
        }
        Intent found = BaseUtil.findLauncherIntent(context, packagePattern);
        return found != null && SystemUtils.tryStartActivity(context, found);
    }

    /** Shows the loaded native ad in the ad card. */
    void nativeAd(CacheKey cacheKey) {
        if (nativeAdLayout == null || cacheKey == null) {
            return;
        }
        nativeAdLayout.setNativeResoponseInfo(cacheKey);
        nativeAdLayout.setVisibility(View.VISIBLE);
    }

    /** Shows whether silent mode is on. */
    void setToggleImageState(boolean silent) {
        if (silentToggle == null) {
            return;
        }
        silentToggle.setSelected(silent);
        silentToggle.setImageResource(silent ? R.drawable.cc_silent_on : R.drawable.cc_silent_off);
    }

    private void loadNativeAd() {
        AdGroup nativeGroup = BaseUtil.buildAdResult(NATIVE_AD_KEY, 1,
                BaseUtil.buildAdSourceList("YOUR_ADMOB_AD_UNIT_ID", "YOUR_FACEBOOK_PLACEMENT_ID", "", "", NATIVE_AD_KEY));
        AdRequest request = new AdRequest();
        request.setSource(nativeGroup);
        request.setCallback(new NativeAdLoadCallback(this));
        request.startLoad(launcher);
    }

    /** The desktop ad interval of the stored remote config; 0 (no interstitial) without one. */
    private static long getAdIntervalMillis() {
        String json = PreferencesManager.getInstance().getRemoteConfig();
        if (TextUtils.isEmpty(json)) {
            return 0;
        }
        try {
            RemoteConfig.DataBean.ConfigBean config = new Gson().fromJson(json, RemoteConfig.DataBean.ConfigBean.class);
            return config == null ? 0 : config.getDesktopAdIntervalSecond() * 1000L;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private void ensureViews() {
        if (rootView != null) {
            return;
        }
        ViewGroup content = launcher.getDragLayer();
        rootView = LayoutInflater.from(launcher).inflate(R.layout.control_center_menu, content, false);
        content.addView(rootView);
        rootView.setVisibility(View.GONE);
        rootView.setOnClickListener(new MenuFirstClickListener(this));

        panel = rootView.findViewById(R.id.control_center_panel);
        // Taps on the panel itself must not reach the dimmed background, which closes it.
        panel.setClickable(true);
        if (SystemUtils.hasNavigationBar(context)) {
            panel.setPadding(panel.getPaddingLeft(), panel.getPaddingTop(), panel.getPaddingRight(),
                    panel.getPaddingBottom() + SystemUtils.getNavigationBarHeight(context));
        }

        ConnectionClickListener connectionListener = new ConnectionClickListener();
        airplaneCircle = (CustomAirModeCircle) rootView.findViewById(R.id.control_center_airplane);
        mobileCircle = (CustomMobileCircle) rootView.findViewById(R.id.control_center_mobile);
        wifiCircle = (CustomWifiCircle) rootView.findViewById(R.id.control_center_wifi);
        bluetoothCircle = (CustomBlueToothCircle) rootView.findViewById(R.id.control_center_bluetooth);
        airplaneCircle.setOnClickListener(connectionListener);
        mobileCircle.setOnClickListener(connectionListener);
        wifiCircle.setOnClickListener(connectionListener);
        bluetoothCircle.setOnClickListener(connectionListener);

        silentToggle = (ImageView) rootView.findViewById(R.id.control_center_silent);
        silentToggle.setOnClickListener(new ToggleClickListener(this));
        backgroundManager.addListener(new SwitchStateListener(this), false);

        brightnessBar = (VerticalSeekBar) rootView.findViewById(R.id.control_center_brightness);
        brightnessBar.setMax(255);
        brightnessBar.setOnVerticalSeekBarChangeListener(new BrightnessBarListener(this));
        volumeBar = (VerticalSeekBar) rootView.findViewById(R.id.control_center_volume);
        volumeBar.setOnVerticalSeekBarChangeListener(new VolumeBarListener(this));

        rootView.findViewById(R.id.control_center_calculator).setOnClickListener(new CalculatorClickListener(this));
        rootView.findViewById(R.id.control_center_clock).setOnClickListener(new ClockClickListener(this));
        rootView.findViewById(R.id.control_center_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quick-settings screen with all switch tiles takes the panel's place.
                hide(false, -1);
                launcher.startActivitySafely(new Intent(launcher, SettingsShortcutMenu.class));
            }
        });

        upgradeLayout = rootView.findViewById(R.id.control_center_upgrade);
        nativeAdLayout = (NativeControllerLayout) rootView.findViewById(R.id.control_center_native_ad);
        BaseUtil.setupLayout(nativeAdLayout, R.layout.campaign_native_control_holder, true);
        nativeAdLayout.setVisibility(View.GONE);
        rootView.findViewById(R.id.control_center_no_ads).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel makes way for the purchase screen and comes back afterwards
                // (onResume) while the offer still stands.
                reopenAfterPurchase = true;
                hide(false, -1);
                new BillingHelper(context, BILLING_KEY).purchase(SKU_NO_ADS, new NoAdsPurchaseCallback(ControlCenterMenu.this));
            }
        });
    }

    /** Paints each connection switch in its colour when on and grey when off. */
    private void refreshStates() {
        if (rootView == null) {
            return;
        }
        airplaneCircle.setColor(SystemUtils.isAirplaneModeOn(context) ? COLOR_AIRPLANE_ON : COLOR_OFF);
        mobileCircle.setColor(SystemUtils.isMobileDataConnected(context) ? COLOR_MOBILE_ON : COLOR_OFF);
        wifiCircle.setColor(SystemUtils.isWifiEnabled(context) ? COLOR_WIFI_ON : COLOR_OFF);
        bluetoothCircle.setColor(SystemUtils.isBluetoothEnabled() ? COLOR_BLUETOOTH_ON : COLOR_OFF);
    }

    private void registerStateReceiver() {
        if (stateReceiver != null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        stateReceiver = new StateReceiver();
        context.registerReceiver(stateReceiver, filter);
    }

    private void unregisterStateReceiver() {
        if (stateReceiver != null) {
            context.unregisterReceiver(stateReceiver);
            stateReceiver = null;
        }
    }

    /** Keeps the switches and the volume slider in step with changes made elsewhere. */
    private class StateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context c, Intent intent) {
            if ("android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction())) {
                if (volumeBar != null) {
                    volumeBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                }
            } else {
                refreshStates();
            }
        }
    }

    /**
     * Wi-Fi and Bluetooth are switched directly. Airplane mode can only be changed in the system
     * settings from Android 4.2 on, and mobile data only by system apps from 5.0 on, so those
     * open their settings screens there.
     */
    private class ConnectionClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.control_center_wifi) {
                SystemUtils.setWifiEnabled(context, !SystemUtils.isWifiEnabled(context), true);
            } else if (id == R.id.control_center_bluetooth) {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter != null) {
                    try {
                        if (adapter.isEnabled()) {
                            adapter.disable();
                        } else {
                            adapter.enable();
                        }
                    } catch (SecurityException e) {
                        SystemUtils.tryStartActivity(context, newTaskIntent(Settings.ACTION_BLUETOOTH_SETTINGS));
                    }
                }
            } else if (id == R.id.control_center_airplane) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    SystemUtils.tryStartActivity(context, newTaskIntent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
                } else {
                    SystemUtils.setAirplaneMode(context, !SystemUtils.isAirplaneModeOn(context));
                }
            } else if (id == R.id.control_center_mobile) {
                if (!SystemUtils.hasSimCard(context)) {
                    Toast.makeText(context, R.string.no_sim_card, Toast.LENGTH_SHORT).show();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    SystemUtils.tryStartActivity(context, newTaskIntent("android.settings.DATA_USAGE_SETTINGS"));
                } else {
                    SystemUtils.setMobileDataEnabled(context, !SystemUtils.isMobileDataConnected(context));
                }
            }
            refreshStates();
        }
    }

    private static Intent newTaskIntent(String action) {
        Intent intent = new Intent(action);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}

/*
 * Renders a music panel that shows either a prompt to pick a player, the chosen player's icon and
 * label, or the current track, and records which of these it shows in state. After inflation it
 * looks up its child views and starts a purchase check whose callback attaches the click
 * listeners. On attach and whenever it becomes visible, it rebinds to
 * MusicNotificationListenerService, asks the service to register a RemoteController, and hands it
 * the update listener. It also watches the app's default shared preferences so that a change of
 * the chosen player refreshes the display, and it unbinds when detached.
 */
package com.zenlanor.cma.clauncher.menu.controllconter.music;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.RemoteController;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.billing.BillingHelper;
import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.clauncher.R;

public class MusicControlView extends RelativeLayout implements SharedPreferences.OnSharedPreferenceChangeListener {
	
	/**
	 * Also used as the log tag by the listeners in this package.
	 */
	static final String TAG = MusicControlView.class.getSimpleName();
    // Display prompt message if there is no player setting.
    TextView promptText;
    // Display Track name
    TextView titleText;
    // Display Artist name
    TextView artistText;
    // Display Play/Pause button
    ImageButton playPauseButton;
    // Display Album Art
    ImageView albumArt;
    // music control settings layout
    RelativeLayout settingsLayout;
    /**
     * These touch areas get their click listeners only in BillingCallback.onPurchased, and until
     * then they react to nothing.
     */
    RelativeLayout launchLayout;
    RelativeLayout playPauseLayout;
    RelativeLayout previousLayout;
    RelativeLayout nextLayout;

    /**
     * Set only in onFinishInflate, so the view must be inflated from layout XML before it is
     * attached; connectService and refreshPlayer use this field and the child views.
     */
    Context context;
    // Represent different states of the view.
    // state 1: no player available
    // state 2: has player, but no music
    // state 3: has player, display music info (Track name and Artist)
    int state;
    private SharedPreferences preferences;
    /**
     * Set when the bind completes and null until then; the previous, next and play/pause listeners
     * check it for null before sending keys.
     */
    MusicNotificationListenerService notificationService;
    /**
     * Non-null while a bind is outstanding; disconnectService unbinds it and then clears it.
     */
    private ServiceConnection serviceConnection;
    /**
     * Filled by BillingCallback after a purchase, and handed to the service only when a bind
     * completes after it has been set.
     */
    RemoteController.OnClientUpdateListener updateListener;

    public MusicControlView(Context context) {
        super(context);
    }

    public MusicControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d(TAG, "onAttachedToWindow");
        // Binding on attach keeps the service bound for as long as the view is in a window.
        connectService();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        disconnectService();
    }

    private void disconnectService() {
        if (serviceConnection != null) {
            try {
                // unbindService throws IllegalArgumentException for a connection it does not know.
                // The error is logged and the field is still cleared, so the next connect starts
                // fresh.
                context.unbindService(serviceConnection);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "unbindService error: " + e.getMessage());
            }
            serviceConnection = null;
        }
    }

    /**
     * 绑定MusicNotificationListenerService服务
     */
    private void connectService() {
        // Drops any earlier binding first, so repeated calls from attach and from visibility
        // changes leave only the newest connection.
        disconnectService();
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Get notificationService instance
                MusicNotificationListenerService.LocalBinder binder = (MusicNotificationListenerService.LocalBinder) service;
                // The cast relies on onBind returning LocalBinder for any intent without the
                // listener action, and the intent built below carries no action.
                notificationService = binder.getService();
                // Each connect registers a fresh RemoteController, and registerRemoteController
                // unregisters the previous one first.
                notificationService.registerRemoteController();
                if (updateListener != null) {
                    // addExternalClientUpdateListener skips a listener already in its list, so
                    // rebinding does not duplicate the callbacks.
                    notificationService.addExternalClientUpdateListener(updateListener);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };

        Intent serviceIntent = new Intent(context, MusicNotificationListenerService.class);
        try {
            // A failed bind is only logged; the preference listener and the display refresh below
            // still run.
            context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Throwable e) {
            Log.e(TAG, "This function is not supported by the mobile phone system,error: " + e.getMessage());
        }
        // packageName + "_preferences" is the default shared preferences file name; for example, a
        // package a.b gives a.b_preferences.
        String preferencesName = context.getPackageName() + "_preferences";
        preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        preferences.registerOnSharedPreferenceChangeListener(this);
        // The refresh runs on every connect, so the display matches the stored player even if it
        // changed while the view was hidden.
        refreshPlayer();
    }

    /**
     * An empty or null player gives state 1 and a prompt. An uninstalled package is logged and
     * treated the same way.
     */
    private void refreshPlayer() {
        // Get music player from PreferencesManager.
        String player = PreferencesManager.getInstance().getFloatControlCenterMusicPlayer();
        // No music player, prompt to set.
        if (TextUtils.isEmpty(player)) {
            promptText.setVisibility(VISIBLE);
            promptText.setText("choose a music player");
            titleText.setVisibility(GONE);
            artistText.setVisibility(GONE);
            // State 1 makes the click listeners open the settings or notification-access screens
            // instead of launching a player.
            state = 1;
        } else { // Player is existing, show player's icon and name.
            PackageManager pm = context.getPackageManager();
            try {
                // Flags 0 asks for plain ApplicationInfo, and a package that is not installed
                // throws NameNotFoundException.
                ApplicationInfo info = pm.getApplicationInfo(player, 0);
                showPlayerInfo(info);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                promptText.setVisibility(VISIBLE);
                promptText.setText("choose a music player");
                titleText.setVisibility(GONE);
                artistText.setVisibility(GONE);
                state = 1;
            }
        }
    }

    /**
     * Show the player's info in prompt view.
     */
    private void showPlayerInfo(ApplicationInfo info) {
        // If current state is playing music, do nothing.
        if (state == 3) {
            // Keeps the track display while music info is shown, so a reconnect or preference
            // change does not replace it with the player label.
            return;
        }

        // The player's icon fills the art slot and its label takes promptText's place, while title
        // and artist stay hidden.
        albumArt.setImageDrawable(info.loadIcon(context.getPackageManager()));
        promptText.setVisibility(VISIBLE);
        promptText.setText(info.loadLabel(context.getPackageManager()));
        titleText.setVisibility(GONE);
        artistText.setVisibility(GONE);
        state = 2;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the player key triggers a refresh; every other key in the file is ignored.
        if ("float_control_center_musicplayer".equals(key)) {
            refreshPlayer();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Log.d(TAG, "onFinishInflate");
        Context context = getContext();
        this.context = context;
        // Inflating into this view attaches the layout's children directly to the panel, and the
        // findViewById lookups below depend on that.
        LayoutInflater.from(context).inflate(R.layout.music_control_layout, this);

        albumArt = (ImageView) findViewById(R.id.album_art);
        promptText = (TextView) findViewById(R.id.prompt_content);
        titleText = (TextView) findViewById(R.id.track_name);
        artistText = (TextView) findViewById(R.id.artist_name);
        settingsLayout = (RelativeLayout) findViewById(R.id.settings_layout);
        launchLayout = (RelativeLayout) findViewById(R.id.layout_music_icon);
        playPauseButton = (ImageButton) findViewById(R.id.play_pause);
        playPauseLayout = (RelativeLayout) findViewById(R.id.play_pause_layout);
        previousLayout = (RelativeLayout) findViewById(R.id.previous);
        nextLayout = (RelativeLayout) findViewById(R.id.next_layout);
        // Until this check calls onPurchased, no click listener or update listener exists; onNotPurchased
        // leaves the view inert.
        new BillingHelper(context, "YOUR_BASE64_ENCODED_PUBLIC_KEY")
                .checkPurchase("xs_launcher_no_ads", new BillingCallback(this));
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        Log.d(TAG, "onVisibilityChanged:" + (visibility==VISIBLE?"VISIBLE":"INVISIBLE"));
        // Only becoming VISIBLE reconnects. INVISIBLE and GONE are both logged as INVISIBLE and
        // leave the binding in place.
        if (visibility==VISIBLE) {
            connectService();
        }
    }

    /**
     * Check user have authorized the music listener service or not.
     */
    boolean isNotificationListenerEnabled(Context context) {
        // The secure setting holds the enabled listeners as flattened component names, and a
        // contains test on this service's class name finds it.
        final String flat = Settings.Secure.getString(context.getContentResolver(),
                "enabled_notification_listeners");
        if (!TextUtils.isEmpty(flat)) {
            return flat.contains(MusicNotificationListenerService.class.getName());
        }
        // A null or empty setting means no listener is enabled.
        return false;
    }
}

/*
 * Tests the control centre's music panel from start to finish. A sample player is registered to
 * take media buttons, the panel's listener service is named in the notification listener setting,
 * and a media session becomes the device's active one. The purchase is signalled through
 * BillingCallback before the panel's buttons get listeners. The launch button then starts the
 * player picker, whose single entry is chosen and stored in the preferences. A playing state is
 * pushed to the panel, and the play/pause, next and previous clicks must reach the session's
 * shadow as key codes in that order.
 */
package com.zenlanor.cma.clauncher.menu.controllconter.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.StartApp;
import com.zenlanor.cma.clauncher.menu.ControlCenterMenuTest;
import com.zenlanor.cma.clauncher.settings.ControlCenterActivity;
import com.zenlanor.cma.clauncher.settings.SettingsAppearanceTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaController;

import java.util.ArrayList;
import java.util.Arrays;

/** The control centre's music panel: choose the player, then its keys go to the playing session. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ControlCenterMusicTest.PlayerSession.class)
public class ControlCenterMusicTest {

    /** The device's media session of the playing app: it handles transport keys and records them. */
    @Implements(MediaController.class)
    public static class PlayerSession extends ShadowMediaController {
        /**
         * Key codes recorded by every PlayerSession shadow. The list is static, so the test clears
         * it before creating its session.
         */
        static final ArrayList<Integer> keys = new ArrayList<Integer>();

        @Implementation
        protected long getFlags() {
            // Reporting transport-control handling marks the session as one that takes media keys.
            return MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS;
        }

        @Implementation
        protected boolean dispatchMediaButtonEvent(KeyEvent key) {
            // Only the up half of each press is recorded, so one click gives one code, not two.
            if (key.getAction() == KeyEvent.ACTION_UP) {
                keys.add(key.getKeyCode());
            }
            // Every key is reported as handled.
            return true;
        }
    }

    @Test
    public void thePanelChoosesAPlayerAndSendsPlayPauseAndNextToIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The fresh start comes before the player is registered, so the sample apps it installs
        // include the "Music" package looked up below.
        ControlCenterMenuTest.freshStart();
        // The "Music" sample app takes media buttons; the user gave the panel notification access.
        ResolveInfo player = new ResolveInfo();
        player.activityInfo = new ActivityInfo();
        player.activityInfo.packageName = "com.example.music";
        player.activityInfo.name = "com.example.music.MediaButtonReceiver";
        // The application info comes from the installed "Music" sample, and its label is what the
        // panel later shows.
        player.activityInfo.applicationInfo = app.getPackageManager().getApplicationInfo("com.example.music", 0);
        Shadows.shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MEDIA_BUTTON), player);
        // Naming the panel's listener service in this setting stands for the user's grant of
        // notification access.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, MusicNotificationListenerService.class).flattenToString());
        // The player's session is the device's active one.
        PlayerSession.keys.clear();
        // A controller over a new session, shadowed by PlayerSession, so the keys it is sent are
        // recorded in keys.
        MediaController playing = new MediaController(app, new MediaSession(app, "player").getSessionToken());
        MediaSessionManager sessions = (MediaSessionManager) app.getSystemService(Context.MEDIA_SESSION_SERVICE);
        // Registering it with the session manager makes it the active session that the panel
        // finds.
        Shadows.shadowOf(sessions).addController(playing);
        Launcher launcher = (Launcher) StartApp.start(StartApp.homeActivity());
        ControlCenterMenuTest.open(launcher);
        MusicControlView music = (MusicControlView) launcher.findViewById(R.id.control_center_music);

        // Not bought: the buttons do nothing. The rest begins behind the purchase check.
        assertFalse(music.launchLayout.hasOnClickListeners());
        // The purchase callback attaches the click listeners that were missing just above.
        new BillingCallback(music).onPurchased();

        music.launchLayout.performClick();
        Intent choose = Shadows.shadowOf(launcher.getApplication()).getNextStartedActivity();
        assertEquals(ControlCenterActivity.class.getName(), choose.getComponent().getClassName());
        assertEquals(1003, choose.getIntExtra("control_center_item", 0));
        ControlCenterActivity picker = Robolectric.buildActivity(ControlCenterActivity.class, choose).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.second_media_list_apps);
        // Only the one registered player resolves for media buttons, so the list has exactly one
        // entry.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        // Choosing the entry stores the package name, and the panel shows the app's label.
        assertEquals("com.example.music", PreferencesManager.getInstance().getFloatControlCenterMusicPlayer());
        assertEquals("Music", music.promptText.getText().toString());
        ListView again = (ListView) Robolectric.buildActivity(ControlCenterActivity.class, choose).setup().get()
                .findViewById(R.id.second_media_list_apps);
        // A new picker marks the stored player as chosen: one row, ticked.
        assertEquals(Arrays.asList(true), SettingsAppearanceTest.ticks(again, R.id.label));

        // The player starts playing.
        music.updateListener.onClientPlaybackStateUpdate(android.media.RemoteControlClient.PLAYSTATE_PLAYING);
        StartApp.settle();
        music.playPauseLayout.performClick();
        music.nextLayout.performClick();
        // Settles so that work posted by the first two clicks runs before previous is clicked.
        StartApp.settle();
        music.previousLayout.performClick();
        // The codes must arrive in the same order as the clicks.
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_MEDIA_NEXT,
                KeyEvent.KEYCODE_MEDIA_PREVIOUS), PlayerSession.keys);
    }
}

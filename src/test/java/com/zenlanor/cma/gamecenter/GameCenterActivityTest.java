/*
 * Checks that GameCenterActivity finishes at once and opens the browser with a url: the website by
 * default, or the gameCenter value once a remote config sets one.
 */
package com.zenlanor.cma.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;

import com.zenlanor.cma.LauncherConfig;
import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.browser.BrowserActivity;
import com.zenlanor.cma.clauncher.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The game centre icon opens the configured game page, else the website, in the browser. */
@RunWith(RobolectricTestRunner.class)
public class GameCenterActivityTest {

    private Intent open() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        android.app.Activity activity = StartApp.start(new ComponentName(pkg, GameCenterActivity.class.getName()));
        // The activity only forwards, so it must already be finishing right after start.
        assertTrue(activity.isFinishing());
        Intent browser = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        return browser;
    }

    @Test
    public void opensTheConfiguredGamePageOrTheWebsite() throws Exception {
        assertEquals(LauncherConfig.websiteUrl, open().getStringExtra("url"));
        // open() starts a new activity, which reads this config, so the gameCenter value now
        // replaces the website url.
        PreferencesManager.getInstance().setRemoteConfig("{\"gameCenter\":\"https://games.example/\"}");
        assertEquals("https://games.example/", open().getStringExtra("url"));
    }
}

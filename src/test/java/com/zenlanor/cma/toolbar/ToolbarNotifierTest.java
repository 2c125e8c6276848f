package com.zenlanor.cma.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNotificationManager;

/** The switch server turns the toolbar and search-bar notifications on; the toolbar's night button. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolbarNotifierTest {

    @Test
    public void startPostsToolbarAndSearchBarAndNightButtonTogglesAutoBrightness() throws Exception {
        stubserver.StubServer.start();
        StartApp.installSampleApps();
        Launcher launcher = (Launcher) StartApp.start(StartApp.homeActivity());
        ShadowNotificationManager notifications = Shadows.shadowOf(
                (NotificationManager) launcher.getSystemService(Context.NOTIFICATION_SERVICE));
        for (int i = 0; i < 20 && notifications.getNotification(1002) == null; i++) {
            StartApp.settle();
        }
        assertNotNull(notifications.getNotification(5));
        Notification toolbar = notifications.getNotification(1002);
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
                Settings.System.getInt(launcher.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0));

        assertNotNull(toolbar.contentView);
        // The night button's broadcast as the notification holds it (request code 10004). The host keeps
        // the one intent object that the code fills for every button, so its own id is set again here.
        Intent night = Shadows.shadowOf(PendingIntent.getBroadcast(launcher, 10004,
                new Intent("com.notifications.intent.action.toolbar").setPackage(launcher.getPackageName()),
                PendingIntent.FLAG_NO_CREATE)).getSavedIntent();
        launcher.sendBroadcast(new Intent(night).putExtra("toolbar_id", 10004));
        StartApp.settle();
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC,
                Settings.System.getInt(launcher.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0));
    }
}

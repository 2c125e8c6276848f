/*
 * Sends the receiver an explicit broadcast carrying a nested "realIntent" and a "noticeId", runs
 * the main looper so onReceive runs, then reads which activity the app was asked to start. The
 * exported wallpaper entrance must be started, while a carried settings screen must start nothing,
 * so the receiver has to check the target it is given rather than start any intent.
 */
package com.zenlanor.cma.beauty.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.zenlanor.cma.clauncher.DesktopSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The notification forwarder starts the exported activity that it carries, and no other. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperAndThemeReceiverTest {

    private Intent forward(Application app, Class<?> activity) {
        app.sendBroadcast(new Intent().setComponent(new ComponentName(app, WallpaperAndThemeReceiver.class))
                .putExtra("realIntent", new Intent(app, activity)).putExtra("noticeId", 3));
        // Broadcasts are delivered on the main looper; idling it makes onReceive run before the
        // started intent is read.
        ShadowLooper.idleMainLooper();
        return Shadows.shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void startsTheExportedStoreEntranceButNotAnInnerScreen() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(WallpaperCmaActivity.class.getName(), forward(app, WallpaperCmaActivity.class).getComponent().getClassName());
        // Null means the receiver started no activity for this target.
        assertNull(forward(app, DesktopSettings.class));
    }
}

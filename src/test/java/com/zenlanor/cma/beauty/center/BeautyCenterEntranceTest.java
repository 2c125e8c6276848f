/*
 * Starts each entrance activity under the app's own package and checks that it finishes at once
 * after starting the theme and wallpaper store activity. The tab to open travels in the
 * "currentTab" extra: 0 for the theme entrance, 1 for the wallpaper entrance. The helper returns
 * the started intent, and the default of -1 makes a missing extra fail the equality check.
 */
package com.zenlanor.cma.beauty.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.zenlanor.cma.clauncher.StartApp;
import com.zenlanor.elegant.ThemeWallpaperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The launcher's theme and wallpaper icons open the store on its theme and wallpaper tabs. */
@RunWith(RobolectricTestRunner.class)
public class BeautyCenterEntranceTest {

    private Intent open(Class<?> entrance) throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Activity activity = StartApp.start(new ComponentName(pkg, entrance.getName()));
        // A finishing entrance has no screen of its own; it only forwards to the store.
        assertTrue(activity.isFinishing());
        Intent store = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ThemeWallpaperActivity.class.getName(), store.getComponent().getClassName());
        return store;
    }

    @Test
    public void themeAndWallpaperIconsOpenTheirStoreTabs() throws Exception {
        // Both storage permissions are held before either entrance starts, so each run follows the
        // path of a user who has already allowed them.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(0, open(BeautyCenterEntrance.class).getIntExtra("currentTab", -1));
        assertEquals(1, open(WallpaperCmaActivity.class).getIntExtra("currentTab", -1));
    }
}

/*
 * Checks that the default shortcuts stored at application start can be loaded by key and found
 * from a package and class. "wallpaper" maps to this app's WallpaperCmaActivity in both
 * directions, while "setting" has no stored shortcut and loads as null.
 */
package com.zenlanor.cma.shortcuts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.zenlanor.cma.beauty.center.WallpaperCmaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The application's start makes the default shortcuts known under their keys. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutConfigTest {

    @Test
    public void startStoresTheDefaultShortcutsAndFindsThemByComponent() {
        Context app = RuntimeEnvironment.getApplication();
        AppShortcut wallpaper = ShortcutConfig.INSTANCE.loadShortcut("wallpaper");
        assertEquals(app.getPackageName(), wallpaper.packageName);
        assertEquals(WallpaperCmaActivity.class.getName(), wallpaper.className);
        assertEquals("wallpaper", ShortcutConfig.INSTANCE.findShortcutKey(app.getPackageName(), WallpaperCmaActivity.class.getName()));
        assertNull(ShortcutConfig.INSTANCE.loadShortcut("setting"));
    }
}

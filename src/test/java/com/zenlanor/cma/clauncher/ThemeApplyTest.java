/*
 * Checks that a theme archive fetched over HTTP from the stub server is taken up by the running
 * home screen only after the storage permissions are granted. The archive is copied into the cache
 * directory, the launcher is set up as the home activity, and the same apply intent is delivered
 * twice through pause, new intent and resume. The first delivery happens without the permissions,
 * and no theme path is saved. The second happens with them, and the theme preferences, the
 * unpacked theme.xml and an idle load task show the result. A second test reads the empty
 * preferences into a bare external source.
 */
package com.zenlanor.cma.clauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.yanzhenjie.permission.bridge.BridgeService;
import com.zenlanor.cma.theme.ExternalActResource;
import com.zenlanor.elegant.ThemeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * A theme downloaded from the store re-themes the running launcher (the store's apply intent) once the
 * storage permission is held.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeApplyTest {
    @Test
    public void storeThemeIsUnzippedAndBecomesTheCurrentTheme() throws Exception {
        // The stub server must be running before the URL below is opened, because the archive is
        // fetched from it.
        stubserver.StubServer.start();
        StartApp.installSampleApps();
        Context app = RuntimeEnvironment.getApplication();
        File theme = new File(app.getCacheDir(), "t03.amr");
        try (InputStream in = new URL("http://themes.example/files/theme/t03.act").openStream();
             FileOutputStream out = new FileOutputStream(theme)) {
            // Copies the whole response into the cache file, and try-with-resources closes both
            // streams before the launcher reads the file.
            in.transferTo(out);
        }
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        StartApp.settle();
        // what ThemeUtils.applyTheme starts (the store is in front, so the home screen is paused when it comes)
        Intent apply = ThemeUtils.getHomeIntent(app);
        // The absolute path is the value expected under key_external_theme_path at the end of the
        // test.
        apply.putExtra("ThemePackage", theme.getAbsolutePath());
        apply.putExtra("only_id", "t03");
        // the device runs the permission library's bridge service when it is bound
        Shadows.shadowOf(home.get().getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, BridgeService.class), Robolectric.setupService(BridgeService.class).onBind(apply));
        // Pausing first puts the home screen behind whatever sent the intent, and resuming lets it
        // handle the new intent.
        home.pause().newIntent(apply).resume();
        StartApp.settle();
        SharedPreferences prefs = app.getSharedPreferences("spf_theme", Context.MODE_MULTI_PROCESS);
        // the theme intent waits for the storage permission (ThemeIntentDialogHandler)
        assertEquals(null, prefs.getString("key_external_theme_path", null));
        Shadows.shadowOf(home.get().getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The same intent is sent again now that the permissions are held.
        home.pause().newIntent(apply).resume();
        StartApp.settle();
        assertEquals("ExternalActResource", prefs.getString("theme_resource_type_name", null));
        assertEquals(theme.getAbsolutePath(), prefs.getString("key_external_theme_path", null));
        assertTrue(new File(app.getFilesDir(), ".cma_theme/theme.xml").isFile());
        // A null load task means no theme load is still running once everything has settled.
        assertEquals(null, home.get().themeLoadTask);
    }

    @Test
    public void externalThemeWithNoSavedPathOpensNoStream() {
        Context app = RuntimeEnvironment.getApplication();
        ExternalActResource source = new ExternalActResource();
        source.loadFrom(app.getSharedPreferences("spf_theme", Context.MODE_MULTI_PROCESS));
        // With no saved path in the preferences the source has nothing to open, so it returns
        // null.
        assertEquals(null, source.openStream(app));
    }
}

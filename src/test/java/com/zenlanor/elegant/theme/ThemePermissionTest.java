/*
 * Checks PermissionHelper.requestStorage from the theme store under Robolectric. While the storage
 * permissions are missing, the request launches the permission library's BridgeActivity and
 * reports nothing yet. Once read and write storage permissions are both granted, a second request
 * calls onGranted straight away. record() builds a callback that appends each outcome to the
 * shared answers buffer, so the buffer's text shows which callbacks ran and in what order.
 */
package com.zenlanor.elegant.theme;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.zenlanor.cma.clauncher.StartApp;
import com.zenlanor.elegant.permission.PermissionHelper;
import com.yanzhenjie.permission.bridge.BridgeActivity;
import com.yanzhenjie.permission.bridge.BridgeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The storage permission request that the store's entrances make before opening the hub. */
@RunWith(RobolectricTestRunner.class)
public class ThemePermissionTest {
    /**
     * Every callback from record() writes here. JUnit creates a new test instance for each test
     * method, so the buffer starts empty in each test.
     */
    private final StringBuilder answers = new StringBuilder();

    private PermissionHelper.GrantCallback record() {
        return new PermissionHelper.GrantCallback() {
            @Override
            public void onGranted() {
                answers.append("granted");
            }

            @Override
            public void onDenied() {
                answers.append("denied");
            }

            @Override
            public void onAlwaysDenied() {
                answers.append("always denied");
            }
        };
    }

    @Test
    public void heldPermissionPassesAndAMissingOneIsAskedFor() throws Exception {
        StartApp.installSampleApps();
        Activity store = ThemeStoreTest.start(ThemeActivity.class);
        // the device runs the permission library's bridge service when it is bound
        BridgeService bridge = Robolectric.setupService(BridgeService.class);
        Shadows.shadowOf(store.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(store, BridgeService.class), bridge.onBind(new Intent()));
        PermissionHelper.requestStorage(store, record());
        // Settling lets the queued bind and request run, so the bridge has started its activity
        // before the next check.
        ThemeStoreTest.settle();
        // without the permission the library's bridge asks the system for it
        Intent asked = Shadows.shadowOf(store.getApplication()).getNextStartedActivity();
        assertEquals(BridgeActivity.class.getName(), asked.getComponent().getClassName());
        // An empty buffer means that no callback fired while the system request was still pending.
        assertEquals("", answers.toString());
        Shadows.shadowOf(store.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PermissionHelper.requestStorage(store, record());
        // An exact "granted" means that only one callback ran in total: the first request never
        // reported, and the second reported once.
        assertEquals("granted", answers.toString());
    }
}

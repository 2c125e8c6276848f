/*
 * Checks LockerConnector against a locker service simulated in this process. Until the locker
 * package is installed, the connector is inactive. After the package is installed and a binder is
 * registered for its service component, the connector starts the locker's HideActivity and then
 * binds. Its lock and unlock calls then reach the service. The package and the binder must be set
 * up before the settle that completes the bind.
 */
package com.zenlanor.cma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageInfo;

import com.zenlanor.cma.clauncher.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.lockscreen.aidl.LockScreen;

/** The link to the external locker app, which hosts the lock screen service. */
@RunWith(RobolectricTestRunner.class)
public class LockerConnectorTest {
    static final String LOCKER = "com.clauncher.ios.stylish.theme.iphone.galaxy.doubletap.screen.locker";

    /** The locker app's service as this process sees it (the other app is the host). */
    static class Locker extends LockScreen.Stub {
        /**
         * Starts true; the test reads it after each connector call.
         */
        boolean showing = true;

        Locker() {
            attachInterface(this, DESCRIPTOR);
        }

        public void show() {
            showing = true;
        }

        public void hide() {
            showing = false;
        }

        public boolean isShowing() {
            return showing;
        }

        public android.os.IBinder asBinder() {
            return this;
        }
    }

    @Test
    public void bindsToTheInstalledLockerAndDrivesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.start(StartApp.homeActivity());
        LockerConnector connector = LockerConnector.getInstance(app);
        assertFalse(connector.isLockerActive());
        // Clears the activities started along with the launcher, so the null check below covers
        // only what the connector started.
        Shadows.shadowOf(app).clearNextStartedActivities();
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());

        PackageInfo info = new PackageInfo();
        info.packageName = LOCKER;
        Shadows.shadowOf(app.getPackageManager()).installPackage(info);
        Locker locker = new Locker();
        // Tells the shadow which binder to hand over when bindService targets the locker's service
        // component.
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(LOCKER, LOCKER + ".LockScreenService"), locker);
        // Still inactive just after install: the bind completes only once queued work runs at the
        // settle below.
        assertFalse(connector.isLockerActive());
        // Installing the locker makes the connector start its HideActivity.
        assertEquals(LOCKER + ".HideActivity", Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        StartApp.settle();
        assertTrue(connector.isLockerActive());
        connector.unlockScreen();
        assertFalse(locker.showing);
        connector.lockScreen();
        assertTrue(locker.showing);
    }
}

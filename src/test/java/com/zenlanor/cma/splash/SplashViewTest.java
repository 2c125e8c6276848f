/*
 * Checks the first-run settings-menu guide. After the sample apps install and the launcher starts,
 * its overlay's callback is an AltSplashView, and the guide is not yet marked shown while it is
 * open. Back removes the overlay. A second start of the home activity shows no overlay, so the
 * guide appears only once.
 */
package com.zenlanor.cma.splash;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The settings-menu guide shows over the desktop once, and back closes it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashViewTest {

    @Test
    public void firstStartShowsTheSettingsMenuGuideOnce() throws Exception {
        StartApp.installSampleApps();
        Launcher launcher = (Launcher) StartApp.start(StartApp.homeActivity());
        StartApp.settle();
        assertTrue(launcher.getOverlay().getCallBack() instanceof AltSplashView);
        assertFalse(PreferencesManager.getInstance().isSettingMenuGuideShown());
        // Back is what closes the guide; the overlay is then null rather than an empty one.
        launcher.onBackPressed();
        assertNull(launcher.getOverlay());

        launcher = (Launcher) StartApp.start(StartApp.homeActivity());
        StartApp.settle();
        assertNull(launcher.getOverlay());
    }
}

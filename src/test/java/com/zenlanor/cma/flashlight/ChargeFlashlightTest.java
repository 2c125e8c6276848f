/*
 * Robolectric tests of the flashlight tile. Each starts as a new user with the service's static
 * torch flags reset and the tile found on a laid-out launcher. Without the write-settings app op,
 * a tap only opens the system screen for that right. allowAndTap() grants that op and the camera,
 * taps, waits for the ACTION_LAYER2SERVICE command, runs FlashLightService on it and returns the
 * activity the service starts. The tests choose that activity by reporting a camera flash or not,
 * then build it and check the torch mode, the kept-on screen and the light-on broadcast.
 */
package com.zenlanor.cma.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Process;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.StartApp;
import com.zenlanor.cma.cleanmemory.CleanMemoryTileTest;
import com.zenlanor.cma.keyguard.KeyguardServiceTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The flashlight tile: the torch with a camera flash, the lit screen without one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChargeFlashlightTest {
    private Launcher launcher;
    private View tile;

    @Before
    public void tileOnTheDesktop() throws Exception {
        new KeyguardServiceTest().newUser();
        // These statics outlive a test, so they are reset before the tile reads them when shown.
        FlashLightService.torchOn = false;
        FlashLightService.torchState = FlashLightService.TorchState.UNKNOWN;
        StartApp.installSampleApps();
        launcher = (Launcher) StartApp.start(StartApp.homeActivity());
        tile = CleanMemoryTileTest.desktopTile(launcher, FlashLightLayer.class);
    }

    /** The user lets the app change system settings and use the camera, then taps the tile. */
    private Intent allowAndTap() throws Exception {
        // Both rights come before the tap; without the app op the tap would open the settings
        // screen as in the first test.
        Shadows.shadowOf(launcher.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), launcher.getPackageName(), AppOpsManager.MODE_ALLOWED);
        Shadows.shadowOf(launcher.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tile.performClick();
        // The tile probed the camera through the service when it was shown; the tap's command follows once the
        // permission library's check (on its own thread) has granted the camera.
        Intent command = null;
        // Each round moves the looper 300 ms and removes one started service; intents other than
        // the tile's command are dropped. When none is queued it sleeps 50 ms to give the
        // permission thread time, for at most 100 rounds.
        for (int i = 0; i < 100 && (command == null || !FlashLightService.ACTION_LAYER2SERVICE.equals(command.getAction())); i++) {
            ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
            command = Shadows.shadowOf(launcher.getApplication()).getNextStartedService();
            if (command == null) {
                Thread.sleep(50);
            }
        }
        // The service is built by hand on the captured command with start id 1, since Robolectric
        // only records started services.
        ServiceController<FlashLightService> service = Robolectric.buildService(FlashLightService.class, command)
                .create().startCommand(0, 1);
        // The service answers from its worker thread, so the started activity is polled for up to
        // about 5 seconds.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(50);
            Intent started = Shadows.shadowOf(launcher.getApplication()).getNextStartedActivity();
            if (started != null) {
                // The service stopped itself after the command, which ends its worker thread.
                service.destroy();
                return started;
            }
        }
        throw new AssertionError("nothing started");
    }

    @Test
    public void withoutTheRightToChangeSystemSettingsTheTapAsksForIt() {
        // MODE_ERRORED means the right has not been granted.
        Shadows.shadowOf(launcher.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), launcher.getPackageName(), AppOpsManager.MODE_ERRORED);
        tile.performClick();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, Shadows.shadowOf(launcher).getNextStartedActivity().getAction());
    }

    @Test
    public void withACameraFlashTheTapTurnsTheTorchOn() throws Exception {
        // The flash feature decides what the service opens: the torch activity with a flash, the
        // lit-screen one without.
        Shadows.shadowOf(launcher.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        Intent torch = allowAndTap();
        assertEquals(FlashLightTorchActivity.class.getName(), torch.getComponent().getClassName());
        FlashLightTorchActivity activity = Robolectric.buildActivity(FlashLightTorchActivity.class, torch).setup().get();
        // The camera has a torch; the system then creates the preview surface.
        Shadows.shadowOf(activity.cameraParameters).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF,
                Camera.Parameters.FLASH_MODE_TORCH);
        SurfaceView surface = (SurfaceView) activity.findViewById(R.id.surfaceView1);
        // Robolectric makes no real surface, so each registered callback is told of its creation
        // by hand.
        for (SurfaceHolder.Callback callback : Shadows.shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, activity.cameraParameters.getFlashMode());
        assertTrue(toldLightOn());
        // The torch activity closes itself once the torch is lit.
        assertTrue(activity.isFinishing());
    }

    /** The tile and the switches were told that the light is on. */
    private boolean toldLightOn() {
        boolean told = false;
        for (Intent sent : Shadows.shadowOf(launcher.getApplication()).getBroadcastIntents()) {
            // One broadcast with the light-on action is enough; |= keeps the flag once it is set.
            told |= FlashLightService.ACTION_LIGHTACTIVITYON.equals(sent.getAction());
        }
        return told;
    }

    @Test
    public void withoutAFlashTheTapLightsTheScreen() throws Exception {
        Shadows.shadowOf(launcher.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
        Intent light = allowAndTap();
        assertEquals(FlashLightBackLightActivity.class.getName(), light.getComponent().getClassName());
        FlashLightBackLightActivity screen = Robolectric.buildActivity(FlashLightBackLightActivity.class, light).setup().get();
        // The lit screen keeps the display on through its window flags.
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue(toldLightOn());
    }
}

/*
 * Each test starts from the fresh user state that the keyguard test's setup builds. plugIn posts a
 * sticky battery broadcast, the form the platform uses so that later readers get the last battery
 * state. screenOn sends screen-on, runs the looper and builds any charge screen that was
 * requested, laying out its window so drags have sizes. Tests check that the master switch gates
 * the screen, the level text and wave, swipe to close, the turn-off confirm, and that the guide
 * appears only on the third power connect and not again once accepted.
 */
package com.zenlanor.cma.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.cma.ServerConfigTest;
import com.zenlanor.cma.browser.TrendingManager;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.StartApp;
import com.zenlanor.cma.keyguard.KeyguardServiceTest;
import com.zenlanor.cma.keyguard.KeyguardUnlockTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The charging screen: shown while plugged in, switched off with a confirm, offered on power connect. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChargeScreenTest {
    private Application app;

    @Before
    public void newUser() throws Exception {
        // Reuses the keyguard test's setup rather than repeating it here.
        new KeyguardServiceTest().newUser();
        app = RuntimeEnvironment.getApplication();
    }

    /** The battery as the system reports it: charging at this level. */
    private void plugIn(int level) {
        // Level 42 on a scale of 100 is what the screen must show as "42%".
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
    }

    /** The screen comes on; returns the charging screen that opens, or null. */
    private Activity screenOn() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // The screen-on receiver runs on the main looper; idling it lets it request the charge
        // screen.
        ShadowLooper.idleMainLooper();
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        if (started == null) {
            return null;
        }
        assertEquals(ChargeScreenActivity.class.getName(), started.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(ChargeScreenActivity.class, started).setup().get();
        // Without layout every view has zero size, and the drag below would cover no distance.
        KeyguardUnlockTest.layOut(screen.getWindow().getDecorView());
        return screen;
    }

    @Test
    public void whilePluggedInTheScreenShowsTheLevelAndASwipeClosesIt() {
        plugIn(42);
        // With the master switch still off, screen-on starts nothing.
        assertNull(screenOn());
        TrendingManager.getInstance().setChargeMasterSwitch(true);
        Activity screen = screenOn();
        assertEquals("42%", ((TextView) screen.findViewById(R.id.charge_level_text)).getText().toString());
        // Three seconds of looper time let the wave reach the level: 42 of 100 gives 0.42, within
        // 0.01.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(0.42f, ((WaveView) screen.findViewById(R.id.charge_wave)).getWaterLevelRatio(), 0.01f);
        View root = screen.findViewById(R.id.charge_root);
        // A horizontal drag at mid-height from 10% to 90% of the width.
        KeyguardUnlockTest.drag(root, root.getWidth() * 0.1f, root.getHeight() / 2f, root.getWidth() * 0.9f, root.getHeight() / 2f);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void turningTheScreenOffAsksFirst() {
        plugIn(80);
        TrendingManager.getInstance().setChargeMasterSwitch(true);
        Activity screen = screenOn();
        screen.findViewById(R.id.charge_turn_off).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Cancel must close the confirm and leave the switch on.
        confirm.findViewById(R.id.cancel).performClick();
        assertFalse(confirm.isShowing());
        assertTrue(TrendingManager.getInstance().isChargeMasterOn());
        screen.findViewById(R.id.charge_turn_off).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertFalse(TrendingManager.getInstance().isChargeMasterOn());
        assertTrue(screen.isFinishing());
        // Once switched off, a screen-on while charging starts no screen.
        assertNull(screenOn());
    }

    @Test
    public void theGuideIsOfferedOnPowerConnectOncePerTwoDays() throws Exception {
        // The guide switch is fetched before the launcher starts.
        ServerConfigTest.switchesFetched("guide_alert");
        StartApp.start(StartApp.homeActivity());
        // The first two power connects must show no guide.
        for (int i = 0; i < 2; i++) {
            app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
            ShadowLooper.idleMainLooper();
            assertFalse(ShadowDialog.getLatestDialog() instanceof GuideAlertDialog);
        }
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        ShadowLooper.idleMainLooper();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof GuideAlertDialog);
        guide.findViewById(R.id.guide_charge_ok).performClick();
        assertTrue(TrendingManager.getInstance().isChargeMasterOn());
        TrendingManager.getInstance().setChargeMasterSwitch(false);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        ShadowLooper.idleMainLooper();
        // The latest dialog is still the accepted guide, so this connect created no new one.
        assertEquals(guide, ShadowDialog.getLatestDialog());
    }
}

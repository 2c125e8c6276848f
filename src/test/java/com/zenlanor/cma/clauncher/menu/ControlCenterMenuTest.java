/*
 * Tests the home screen's control centre panel and supplies helpers that other tests reuse.
 * freshStart clears the preference singleton, installs the sample apps and registers the music
 * service binding. swipe feeds a five-step vertical drag to the drag layer, and open swipes up
 * from y=1500 to y=700 and asserts that the panel is showing. Each test starts the home activity
 * and lays out its decor view at the display size before any touch is sent. The tests cover
 * opening and closing the panel, the wifi, bluetooth and airplane switches, and the silent toggle
 * and brightness slider.
 */
package com.zenlanor.cma.clauncher.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.StartApp;
import com.zenlanor.cma.clauncher.menu.controllconter.music.MusicNotificationListenerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The control centre: opened by an upward swipe on the home screen, its switches and sliders. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ControlCenterMenuTest {
    /**
     * Home activity started by startHome, used by every step of the test that follows.
     */
    private Launcher launcher;

    @Before
    public void startHome() throws Exception {
        freshStart();
        launcher = (Launcher) StartApp.start(StartApp.homeActivity());
        layout();
    }

    /**
     * A new start of the app: the sample apps, and the music service that the device binds. The
     * preference singleton of an earlier test's application goes, as it does with its process.
     */
    public static void freshStart() {
        // The static field is cleared by reflection, and it has to happen before the launcher
        // starts, which is why setups call freshStart first.
        ReflectionHelpers.setStaticField(com.zenlanor.cma.PreferencesManager.class, "instance", null);
        StartApp.installSampleApps();
        // Registered before the launcher starts, so a bind to the music service's component gets
        // this service's binder.
        bindMusicService();
    }

    /** The device binds the panel's music service as Android does: created, and its binder handed on. */
    static void bindMusicService() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // setupService creates the service, and onBind supplies the binder that is handed back to
        // whoever binds its component.
        MusicNotificationListenerService service = org.robolectric.Robolectric.setupService(MusicNotificationListenerService.class);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app, MusicNotificationListenerService.class), service.onBind(new Intent()));
    }

    private void layout() {
        View root = launcher.getWindow().getDecorView();
        android.util.DisplayMetrics dm = launcher.getResources().getDisplayMetrics();
        // Measures at the real display size, so swipe coordinates such as y=1500 fall on the drag
        // layer.
        root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, dm.widthPixels, dm.heightPixels);
    }

    /** A vertical swipe over the home screen's drag layer, from fromY to toY. */
    public static void swipe(Launcher launcher, float fromY, float toY) {
        View layer = launcher.getDragLayer();
        long t = SystemClock.uptimeMillis();
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 540, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            // For fromY=1500 and toY=700 the moves land at 1340, 1180, 1020, 860 and 700, each 10
            // ms after the last.
            layer.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 540,
                    fromY + (toY - fromY) * i / 5, 0));
        }
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 540, toY, 0));
        // Settles so that any opening or closing animation has finished before callers check the
        // panel.
        StartApp.settle();
    }

    public static ControlCenterMenu open(Launcher launcher) {
        swipe(launcher, 1500, 700);
        ControlCenterMenu menu = launcher.controlCenterMenu;
        assertTrue(menu.isShowing());
        return menu;
    }

    private View panel() {
        return launcher.findViewById(R.id.control_center_panel);
    }

    @Test
    public void anUpwardSwipeOpensThePanelAndADownwardSwipeBackOrATapOutsideClosesIt() {
        StartApp.settle();
        assertTrue(launcher.getOverlay() != null); // a new user's guide to this swipe
        ControlCenterMenu menu = open(launcher);
        // Opening the panel removes the guide overlay.
        assertTrue(launcher.getOverlay() == null);
        assertTrue(panel().isShown());
        // Lays out again so the panel, now shown, has a size before the downward swipe back.
        layout();
        swipe(launcher, 700, 1500);
        assertFalse(menu.isShowing());
        assertFalse(panel().isShown());

        // The overlay is dismissed before each further open, as it was gone after the first.
        launcher.dismissOverlay(false);
        open(launcher);
        launcher.onBackPressed();
        StartApp.settle();
        assertFalse(menu.isShowing());

        launcher.dismissOverlay(false);
        open(launcher);
        ((View) panel().getParent()).performClick();
        assertFalse(menu.isShowing());
    }

    @Test
    public void connectionSwitchesChangeTheDeviceAndShowTheNewState() throws Exception {
        WifiManager wifi = (WifiManager) launcher.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        BluetoothAdapter.getDefaultAdapter().disable();
        open(launcher);
        View wifiCircle = launcher.findViewById(R.id.control_center_wifi);
        // The circle's private color field is read by reflection, and with wifi turned off first
        // it must hold the off colour.
        assertEquals(ControlCenterMenu.COLOR_OFF, (int) ReflectionHelpers.getField(wifiCircle, "color"));

        wifiCircle.performClick();
        // Waits up to 100 rounds of 20 ms, about two seconds, for wifi to report enabled after the
        // click.
        for (int i = 0; i < 100 && !wifi.isWifiEnabled(); i++) {
            Thread.sleep(20);
        }
        assertTrue(wifi.isWifiEnabled());
        // The state broadcast and an idle main looper let the panel's receiver repaint the circle
        // in the on colour.
        launcher.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(ControlCenterMenu.COLOR_WIFI_ON, (int) ReflectionHelpers.getField(wifiCircle, "color"));

        View bluetooth = launcher.findViewById(R.id.control_center_bluetooth);
        bluetooth.performClick();
        // Bluetooth is checked right after the click, with no wait and no broadcast.
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals(ControlCenterMenu.COLOR_BLUETOOTH_ON, (int) ReflectionHelpers.getField(bluetooth, "color"));

        // Airplane mode is the system's own switch from Android 4.2 on: its settings page opens.
        launcher.findViewById(R.id.control_center_airplane).performClick();
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS,
                Shadows.shadowOf(launcher.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void silentToggleAndBrightnessSliderChangeTheDevice() {
        NotificationManager nm = (NotificationManager) launcher.getSystemService(Context.NOTIFICATION_SERVICE);
        // Policy access is granted so that the silent toggle is allowed to change the interruption
        // filter.
        Shadows.shadowOf(nm).setNotificationPolicyAccessGranted(true);
        open(launcher);
        View silent = launcher.findViewById(R.id.control_center_silent);
        silent.performClick();
        assertTrue(nm.getCurrentInterruptionFilter() != NotificationManager.INTERRUPTION_FILTER_ALL);
        // As with wifi, the change broadcast drives the toggle's selected state.
        launcher.sendBroadcast(new Intent(NotificationManager.ACTION_INTERRUPTION_FILTER_CHANGED));
        ShadowLooper.idleMainLooper();
        assertTrue(silent.isSelected());

        VerticalSeekBar brightness = (VerticalSeekBar) launcher.findViewById(R.id.control_center_brightness);
        brightness.setProgress(40);
        // Progress 40 is written to the system brightness setting unchanged and applied to the
        // window as 40/255, about 0.157.
        assertEquals(40, Settings.System.getInt(launcher.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(40 / 255f, launcher.getWindow().getAttributes().screenBrightness, 0.01f);
    }
}

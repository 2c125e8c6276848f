/*
 * Opens the quick-settings screen the way a user does, from the control centre's settings button,
 * and tests its grid of switch tiles. Setup builds the activity from the intent the launcher
 * started and lays its decor view out twice at 1080 by 1920. After that, tap clicks a tile by the
 * position of its switch type in the grid's id list. The tests check that tiles change wifi,
 * ringer, rotation, screen timeout and flashlight, that a timeout off the cycle moves to three
 * minutes, and that edit mode lets a tile be dragged to a new slot.
 */
package com.zenlanor.cma.clauncher.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.StartApp;
import com.zenlanor.cma.clauncher.menu.switches.SwitchType;
import com.zenlanor.cma.clauncher.menu.switches.SwitchesDragGridView;
import com.zenlanor.cma.flashlight.FlashLightService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/** The quick-settings screen, opened from the control centre: its 12 switch tiles. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsShortcutMenuTest {
    private SettingsShortcutMenu menu;
    /**
     * Grid of switch tiles, found by its switch_canvas id.
     */
    private SwitchesDragGridView grid;

    @Before
    public void openFromTheControlCentre() throws Exception {
        ControlCenterMenuTest.freshStart();
        Launcher launcher = (Launcher) StartApp.start(StartApp.homeActivity());
        ControlCenterMenuTest.open(launcher);
        launcher.findViewById(R.id.control_center_settings).performClick();
        Intent started = Shadows.shadowOf(launcher.getApplication()).getNextStartedActivity();
        assertEquals(SettingsShortcutMenu.class.getName(), started.getComponent().getClassName());
        // The screen is built from the captured intent, so it receives whatever extras the control
        // centre sent.
        menu = Robolectric.buildActivity(SettingsShortcutMenu.class, started).setup().get();
        grid = (SwitchesDragGridView) menu.findViewById(R.id.switch_canvas);
        View root = menu.getWindow().getDecorView();
        // Measured and laid out twice, after which all 12 tiles are in place as the drag test
        // asserts.
        for (int i = 0; i < 2; i++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
        }
    }

    private void tap(SwitchType type) {
        // The position is the type's index in getAllSwitchIds, so a tap follows the grid's current
        // order rather than a fixed slot, and a type missing from the list gives -1.
        grid.performItemClick(null, grid.getAllSwitchIds().indexOf(type), 0);
    }

    @Test
    public void tilesToggleTheDeviceSettings() {
        assertEquals(12, grid.getAdapter().getCount());
        WifiManager wifi = (WifiManager) menu.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The current state is read first and the tap must invert it, so the test works whatever
        // wifi's starting state.
        boolean wifiOn = wifi.isWifiEnabled();
        tap(SwitchType.WIFI);
        assertEquals(!wifiOn, wifi.isWifiEnabled());

        AudioManager audio = (AudioManager) menu.getSystemService(Context.AUDIO_SERVICE);
        // A normal ringer is set first, so one tap is known to lead to silent.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        tap(SwitchType.SOUND);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());

        // With auto-rotation on, one tap turns it off.
        Settings.System.putInt(menu.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        tap(SwitchType.ROTATION);
        assertEquals(0, Settings.System.getInt(menu.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1));

        Settings.System.putInt(menu.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000);
        tap(SwitchType.SLEEP);
        // From 30 seconds the sleep tile steps to 60 seconds.
        assertEquals(60000, Settings.System.getInt(menu.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1));

        // Drains the services started so far, so the next one read is the one the flash tile
        // starts.
        while (Shadows.shadowOf(menu.getApplication()).getNextStartedService() != null) {
            // the music panel's binding
        }
        tap(SwitchType.FLASH);
        Intent flash = Shadows.shadowOf(menu.getApplication()).getNextStartedService();
        assertEquals(FlashLightService.class.getName(), flash.getComponent().getClassName());
        // The flash tile reaches FlashLightService with its ACTION_LAYER2SERVICE action.
        assertEquals(FlashLightService.ACTION_LAYER2SERVICE, flash.getAction());

        // A long press opens the system's own page of the switch.
        grid.onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        // Position 0 holds the wifi tile, so its settings page opens.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, Shadows.shadowOf(menu.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void aTimeoutOutsideTheCycleBecomesThreeMinutesAndTheTileShowsIt() {
        Settings.System.putInt(menu.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 120000);
        tap(SwitchType.SLEEP);
        // 120000 ms, two minutes, is not a step of the cycle, so the tile sets three minutes,
        // 180000 ms.
        assertEquals(180000, Settings.System.getInt(menu.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1));
        // The tile's view keeps its icon as its tag, and that icon must now come from the
        // three-minute drawable.
        ImageView icon = (ImageView) grid.getChildAt(grid.getAllSwitchIds().indexOf(SwitchType.SLEEP)).getTag();
        assertEquals(R.drawable.ic_screen_timeout_3m, Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void inEditModeATileIsDraggedToAnotherPlace() {
        // The screen opens with all three rows of tiles laid out.
        assertEquals(12, grid.getChildCount());
        menu.findViewById(R.id.switch_edit).performClick();
        // The edit button puts the grid into EDIT mode, where a long press picks up a tile.
        assertEquals(SwitchesDragGridView.DragMode.EDIT, grid.getState());
        View first = grid.getChildAt(0);
        View third = grid.getChildAt(2);
        long t = SystemClock.uptimeMillis();
        float x = first.getLeft() + first.getWidth() / 2f, y = first.getTop() + first.getHeight() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Settling while the finger is still down lets the long press fire.
        StartApp.settle(); // the long press starts the drag
        float tx = third.getLeft() + third.getWidth() / 2f;
        t = SystemClock.uptimeMillis();
        // The move keeps the same y and goes to the centre of the third tile in the same row.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, tx, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, tx, y, 0));
        StartApp.settle();
        // WIFI, which was in the first slot, now sits at index 2.
        assertEquals(SwitchType.WIFI, grid.getAllSwitchIds().get(2));
        // Every tile still shows, and the rows below the grid stay on the screen.
        assertEquals(12, grid.getChildCount());
        for (int i = 0; i < 12; i++) {
            assertEquals(View.VISIBLE, grid.getChildAt(i).getVisibility());
        }
        // The flow layout below the grid must still end within the 1920-pixel screen height.
        assertTrue(menu.findViewById(R.id.flow_layout).getBottom() <= 1920);
    }
}

/*
 * Places the 2x1 weather widget and the taller time widget on a home screen whose city is already
 * chosen. It checks what they show, where a tap on the clock leads, and that they persist. Both
 * widgets show the same weather, so once the small one shows 13℃ the tall one is checked without
 * another wait. The placement is then read back from the favorites provider, and a second launcher
 * start must rebuild both widgets.
 */
package com.zenlanor.cma.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.clauncher.FavoritesContract;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.StartApp;
import com.zenlanor.cma.weather.weather2x1.TWWidgetInfo2x1;
import com.zenlanor.cma.weather.weather2x1.TimeWeatherLayerNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The time and weather widgets on the desktop, placed as the widget menu places them. */
@RunWith(RobolectricTestRunner.class)
public class WeatherWidgetTest {
    private Launcher launcher;

    @Before
    public void startHome() throws Exception {
        StartApp.installSampleApps();
        // With a key already stored, the widgets ask for that city directly; the case without a
        // key is covered in WeatherLocateTest.
        WeatherHost.newProcess("615702"); // Paris, chosen before
        launcher = (Launcher) StartApp.start(StartApp.homeActivity());
    }

    @Test
    public void widgetsFromTheMenuShowTheCityWeatherAndStayAfterARestart() throws Exception {
        View window = launcher.getWindow().getDecorView();
        // The fresh desktop has no such widget, so each later find can only match the widgets
        // added here.
        assertNull(StartApp.find(window, TimeWeatherLayerNew.class));
        // The first page is full; the second has room.
        launcher.getWorkspace().setCurrentPage(1);
        launcher.addItemByClass(TWWidgetInfo2x1.class.getName(), null);
        launcher.addItemByClass(TimeWidget.class.getName(), null);
        final TextView small = (TextView) StartApp.find(window, TimeWeatherLayerNew.class).findViewById(R.id.temp_text_view);
        final TextView tall = (TextView) StartApp.find(window, TimeWeatherLayer.class).findViewById(R.id.weather_test);
        WeatherHost.until("weather shown", () -> "13℃".equals(small.getText().toString()));
        assertEquals("13℃", tall.getText().toString());
        // The clock area of the widget opens the system alarm screen, not the weather detail.
        StartApp.find(window, TimeWeatherLayerNew.class).findViewById(R.id.time).performClick();
        assertEquals(android.provider.AlarmClock.ACTION_SET_ALARM,
                org.robolectric.Shadows.shadowOf(launcher).getNextStartedActivity().getAction());

        // The row is matched by its intent column holding the widget class name; the 2x1 widget
        // must be stored with spanX 1 and spanY 2.
        Cursor c = launcher.getContentResolver().query(FavoritesContract.CONTENT_URI, new String[]{"spanX", "spanY"},
                "intent=?", new String[]{TWWidgetInfo2x1.class.getName()}, null);
        c.moveToFirst();
        assertEquals(1, c.getInt(0));
        assertEquals(2, c.getInt(1));
        c.close();
        Launcher again = (Launcher) StartApp.start(StartApp.homeActivity());
        assertNotNull(StartApp.find(again.getWindow().getDecorView(), TimeWeatherLayerNew.class));
        assertNotNull(StartApp.find(again.getWindow().getDecorView(), TimeWeatherLayer.class));
    }
}

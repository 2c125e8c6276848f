/*
 * Drives the weather detail screen end to end through the launcher. A fresh process with a chosen
 * city gets a 2x1 weather widget on the home screen, and the test taps the widget's icon once the
 * widget shows the reading. The started intent is built into the detail activity, its pending
 * service starts are delivered, and its fields are checked against the server's answer. A tap on
 * the temperature then switches the unit, and the change must reach both the detail and the
 * widget.
 */
package com.zenlanor.cma.weather;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.StartApp;
import com.zenlanor.cma.weather.newWeather.NewWeatherDetial;
import com.zenlanor.cma.weather.weather2x1.TWWidgetInfo2x1;
import com.zenlanor.cma.weather.weather2x1.TimeWeatherLayerNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The weather detail screen, opened from the desktop widget. */
@RunWith(RobolectricTestRunner.class)
public class WeatherDetailTest {

    @Test
    public void widgetIconOpensTheDetailWhoseUnitTapSwitchesEveryView() throws Exception {
        WeatherHost.newProcess("44418"); // London
        Launcher launcher = (Launcher) StartApp.start(StartApp.homeActivity());
        launcher.addItemByClass(TWWidgetInfo2x1.class.getName(), null);
        TimeWeatherLayerNew widget = StartApp.find(launcher.getWindow().getDecorView(), TimeWeatherLayerNew.class);
        final TextView widgetTemp = (TextView) widget.findViewById(R.id.temp_text_view);
        // until delivers services and settles the looper for up to 20 rounds, so the icon is
        // tapped only after the widget shows the Celsius reading.
        WeatherHost.until("weather shown", () -> "10℃".equals(widgetTemp.getText().toString()));

        widget.findViewById(R.id.weather_icon).performClick();
        Intent started = Shadows.shadowOf(launcher).getNextStartedActivity();
        assertEquals(NewWeatherDetial.class.getName(), started.getComponent().getClassName());
        NewWeatherDetial detail = Robolectric.buildActivity(NewWeatherDetial.class, started).setup().get();
        // Starting the detail can send service start commands, and Robolectric does not run them
        // by itself, so they are delivered here before the fields are read.
        WeatherHost.runServices();
        TextView temp = (TextView) detail.findViewById(R.id.weather_detail_temp);
        assertEquals("London", ((TextView) detail.findViewById(R.id.weather_detail_city)).getText().toString());
        assertEquals("10℃", temp.getText().toString());
        assertEquals("Showers", ((TextView) detail.findViewById(R.id.weather_detail_condition)).getText().toString());
        assertEquals(5, ((ListView) detail.findViewById(R.id.weather_detail_forecast)).getAdapter().getCount());

        // 10℃ becomes 50℉ (10 × 9/5 + 32 = 50); settling lets the change reach the home screen
        // widget as well as the detail.
        temp.performClick();
        StartApp.settle();
        assertEquals("50℉", temp.getText().toString());
        assertEquals("50℉", widgetTemp.getText().toString());
    }
}

package com.zenlanor.cma.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.StartApp;
import com.zenlanor.cma.weather.weather2x1.TWWidgetInfo2x1;
import com.zenlanor.cma.weather.weather2x1.TimeWeatherLayerNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The weather data service that the widgets start: its answer is cached and shown at the next start. */
@RunWith(RobolectricTestRunner.class)
public class WeatherServiceTest {

    private static TextView widgetTemp(Launcher launcher) {
        return (TextView) StartApp.find(launcher.getWindow().getDecorView(), TimeWeatherLayerNew.class)
                .findViewById(R.id.temp_text_view);
    }

    @Test
    public void answerIsCachedForTheNextStartAndAFailedRefreshKeepsIt() throws Exception {
        WeatherHost.newProcess("1118370"); // Tokyo
        Launcher launcher = (Launcher) StartApp.start(StartApp.homeActivity());
        launcher.addItemByClass(TWWidgetInfo2x1.class.getName(), null);
        final TextView temp = widgetTemp(launcher);
        WeatherHost.until("weather shown", () -> "15℃".equals(temp.getText().toString()));
        String cached = PreferencesManager.getInstance().getWeatherXml();
        assertTrue(cached, cached.contains("\"Tokyo\""));

        // a city that the server no longer knows: the refresh fails and changes nothing
        PreferencesManager.getInstance().setKey("1");
        LocationHelper.startNewWeatherUpdate(launcher);
        WeatherHost.runServices();
        StartApp.settle();
        StartApp.settle();
        assertEquals(cached, PreferencesManager.getInstance().getWeatherXml());
        assertEquals("15℃", temp.getText().toString());

        // the next start shows the cached weather before any answer
        assertEquals("15℃", widgetTemp((Launcher) StartApp.start(StartApp.homeActivity())).getText().toString());
    }
}

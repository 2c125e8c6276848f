/*
 * Checks that the weather city is taken from the device's location in two cases: a new user's
 * widget with no stored key, and the "Locate me" button of the city search screen. Each test adds
 * a widget through addWidget, waits for the 13℃ reading and checks that the stored key changed to
 * the located city's. The third test destroys the search screen right after the tap, so the
 * locating must finish without the activity. It also asserts that no service stop was requested.
 */
package com.zenlanor.cma.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** The city found from the device's address: at a new user's first weather, and by "Locate me". */
@RunWith(RobolectricTestRunner.class)
public class WeatherLocateTest {

    /**
     * Returns the temperature view of a newly placed 2x1 widget; a null key starts the process as
     * a user who never chose a city, so the app has to locate one.
     */
    private TextView addWidget(String key) throws Exception {
        WeatherHost.newProcess(key);
        Launcher launcher = (Launcher) StartApp.start(StartApp.homeActivity());
        launcher.addItemByClass(TWWidgetInfo2x1.class.getName(), null);
        return (TextView) StartApp.find(launcher.getWindow().getDecorView(), TimeWeatherLayerNew.class)
                .findViewById(R.id.temp_text_view);
    }

    @Test
    public void aNewUsersWidgetShowsTheNearestCityOfTheLocation() throws Exception {
        final TextView temp = addWidget(null);
        // ip.csv places this machine in Paris; without its coordinates the first city would be New York
        WeatherHost.until("located weather", () -> "13℃".equals(temp.getText().toString()));
        // Both the stored key and the "currentcity" name are checked, so the test covers the saved
        // id and the saved display name.
        assertEquals("615702", PreferencesManager.getInstance().getKey());
        assertEquals("Paris", org.robolectric.RuntimeEnvironment.getApplication()
                .getSharedPreferences("currentcity", 0).getString("name", null));
    }

    @Test
    public void locateMeInTheCitySearchReplacesTheChosenCity() throws Exception {
        final TextView temp = addWidget("44418"); // London
        WeatherHost.until("weather shown", () -> "10℃".equals(temp.getText().toString()));
        CityListActivity search = Robolectric.buildActivity(CityListActivity.class).setup().get();
        search.findViewById(R.id.btn_locate).performClick();
        // The button closes the search at once; the located weather arrives later, through the
        // services that until delivers.
        assertTrue(search.isFinishing());
        WeatherHost.until("located weather", () -> "13℃".equals(temp.getText().toString()));
        assertEquals("615702", PreferencesManager.getInstance().getKey());
    }

    @Test
    public void locateMeStillLocatesOnceTheCitySearchIsDestroyed() throws Exception {
        final TextView temp = addWidget("44418"); // London
        WeatherHost.until("weather shown", () -> "10℃".equals(temp.getText().toString()));
        ActivityController<CityListActivity> search = Robolectric.buildActivity(CityListActivity.class).setup();
        search.get().findViewById(R.id.btn_locate).performClick();
        // Pause, stop and destroy run in Android's lifecycle order, so the test sees what a real
        // dismissal of the screen does while locating is still pending.
        search.pause().stop().destroy();
        // the host does not end stopped services, so the stop Android would act on is checked here
        assertNull("weather service stopped", Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
        WeatherHost.until("located weather", () -> "13℃".equals(temp.getText().toString()));
        assertEquals("615702", PreferencesManager.getInstance().getKey());
    }
}

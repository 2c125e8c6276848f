/*
 * Each test starts from the desktop's 2x1 time-weather widget showing 10℃, opens the weather
 * detail from the widget's icon, and opens CityListActivity from the detail's city label. Typing
 * "new y" must list one city, and picking it stores a new key and moves the widget to 12℃. Typing
 * "zzz" must list a single not-found row with no click listener. Clearing the text must start no
 * service and leave the key at 44418.
 */
package com.zenlanor.cma.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.StartApp;
import com.zenlanor.cma.weather.newWeather.NewWeatherDetial;
import com.zenlanor.cma.weather.weather2x1.TWWidgetInfo2x1;
import com.zenlanor.cma.weather.weather2x1.TimeWeatherLayerNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** City search: typed from the detail screen's city, picked, and shown by the desktop widget. */
@RunWith(RobolectricTestRunner.class)
public class WeatherCitySearchTest {
    /**
     * Set by the Before method for each test; `widgetTemp` stays bound to the widget's view so a
     * test can watch its text change after a city is picked.
     */
    private Launcher launcher;
    private TextView widgetTemp;
    private CityListActivity search;
    private ListView list;

    @Before
    public void openSearchFromTheWidget() throws Exception {
        WeatherHost.newProcess("44418"); // London
        launcher = (Launcher) StartApp.start(StartApp.homeActivity());
        launcher.addItemByClass(TWWidgetInfo2x1.class.getName(), null);
        TimeWeatherLayerNew widget = StartApp.find(launcher.getWindow().getDecorView(), TimeWeatherLayerNew.class);
        widgetTemp = (TextView) widget.findViewById(R.id.temp_text_view);
        // The widget must show its first temperature before the flow goes on, so the later wait
        // for 12℃ starts from a known value.
        WeatherHost.until("weather shown", () -> "10℃".equals(widgetTemp.getText().toString()));
        widget.findViewById(R.id.weather_icon).performClick();
        NewWeatherDetial detail = Robolectric.buildActivity(NewWeatherDetial.class,
                Shadows.shadowOf(launcher).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.weather_detail_city).performClick();
        Intent started = Shadows.shadowOf(detail).getNextStartedActivity();
        search = Robolectric.buildActivity(CityListActivity.class, started).setup().get();
        list = (ListView) search.findViewById(R.id.listview);
    }

    private String row(int i) {
        // Builds a fresh row view from the adapter instead of reading the list's children, so no
        // layout is needed.
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_city_name)).getText().toString();
    }

    @Test
    public void typedNameFindsTheCityAndPickingItMovesTheWidget() {
        ((EditText) search.findViewById(R.id.et_search_city)).setText("new y");
        WeatherHost.until("cities found", () -> list.getAdapter().getCount() == 1);
        assertEquals("New York", row(0));
        // `performItemClick` needs a row view, built here from the adapter, and it runs the list's
        // click listener with position and id both 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The stored key has already changed from 44418 when the click returns, before the
        // widget's text updates.
        assertEquals("2459115", PreferencesManager.getInstance().getKey());
        WeatherHost.until("weather of the new city", () -> "12℃".equals(widgetTemp.getText().toString()));
    }

    @Test
    public void unknownNameShowsNotFoundAndAnEmptyNameSearchesNothing() {
        EditText text = (EditText) search.findViewById(R.id.et_search_city);
        text.setText("zzz");
        WeatherHost.until("not found row", () -> list.getAdapter().getCount() == 1);
        assertEquals(search.getString(R.string.city_list_not_found), row(0));
        // The not-found row cannot be picked, since the list has no click listener at all.
        assertNull(list.getOnItemClickListener());

        // "q" and then "" makes the empty text a change from a non-empty one. The two settles give
        // any delayed search time to run before the check that no service was started.
        text.setText("q");
        text.setText("");
        StartApp.settle();
        StartApp.settle();
        assertNull(Shadows.shadowOf(search).getNextStartedService());
        assertEquals("44418", PreferencesManager.getInstance().getKey());
    }
}

package com.zenlanor.cma.weather;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.clauncher.StartApp;
import com.zenlanor.cma.weather.newWeather.NewWeatherDetial;
import com.zenlanor.cma.weather.newWeather.NewWeatherService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

/** The system's part for the weather tests: runs the services that the app starts, as Android would. */
public final class WeatherHost {
    private static final HashMap<String, Service> services = new HashMap<String, Service>();
    private static Application application;
    private static int startId;

    private WeatherHost() {
    }

    /**
     * A fresh process for a test: the app's statics and its preferences (which PreferencesManager
     * keeps across tests) as a new user has them, then the stand-in server; key is the city chosen before.
     */
    public static void newProcess(String key) throws Exception {
        PreferencesManager pm = PreferencesManager.getInstance();
        pm.setKey(key);
        pm.setWeatherXml(null);
        pm.setTemperatureType(NewWeatherDetial.TempUnit.C.code);
        NewWeatherService.latestWeather = null;
        TimeWeatherLayer.instanceCount = 0;
        stubserver.StubServer.start();
    }

    /** Delivers every start command sent so far, creating each service once. */
    public static void runServices() {
        if (application != RuntimeEnvironment.getApplication()) {
            application = RuntimeEnvironment.getApplication();
            services.clear();
        }
        ShadowApplication shadow = Shadows.shadowOf(application);
        for (Intent intent; (intent = shadow.getNextStartedService()) != null; ) {
            if (intent.getComponent() == null) {
                continue; // Google Play services' (the advertising id), which the host does not have
            }
            String name = intent.getComponent().getClassName();
            Service service = services.get(name);
            if (service == null) {
                try {
                    service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create().get();
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
                services.put(name, service);
            }
            service.onStartCommand(intent, 0, ++startId);
        }
    }

    /** Lets the app, its services and the stand-in server work until the condition holds (at most 20 s). */
    public static void until(String what, BooleanSupplier condition) {
        for (int i = 0; i < 20 && !condition.getAsBoolean(); i++) {
            runServices();
            StartApp.settle();
        }
        assertTrue(what, condition.getAsBoolean());
    }
}

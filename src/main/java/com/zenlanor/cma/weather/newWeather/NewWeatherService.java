package com.zenlanor.cma.weather.newWeather;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.SystemUtils;
import com.zenlanor.cma.weather.LocationHelper;

import org.json.JSONArray;
import org.json.JSONObject;


import ad.mobo.base.BaseUtil;

/**
 * Keeps the weather of the chosen city (PreferencesManager key) up to date while the weather
 * widgets run: it fetches BaseUtil.buildWeatherUrl at once when started with
 * "key_update_weather_right_now" = 1, then every hour. A good answer becomes latestWeather, is
 * cached (setWeatherXml) and announced with the broadcast "action_get_weather_scuess". Without a
 * city the location is looked up first (WeatherService), which leads to a new start.
 * <p>
 * Answer: {"status":0,"data":{"city","code","text","temp_c","temp_f","forecast":[{"day","code",
 * "text","low_c","high_c","low_f","high_f"}]}}, code being the weather code (0-47).
 */
public class NewWeatherService extends Service {

    static final String TAG = "NewWeatherService";
    public static final String EXTRA_UPDATE_NOW = "key_update_weather_right_now";
    public static final String ACTION_WEATHER_UPDATED = "action_get_weather_scuess";
    private static final long UPDATE_INTERVAL = 60L * 60L * 1000L;

    /** The last weather fetched, or null. */
    public static WeatherInfo latestWeather;

    private HandlerThread thread;
    private Handler handler;
    private final Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            updateWeather();
            handler.removeCallbacks(this);
            handler.postDelayed(this, UPDATE_INTERVAL);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        thread = new HandlerThread(TAG);
        thread.start();
        handler = new Handler(thread.getLooper());
        handler.postDelayed(updateTask, UPDATE_INTERVAL);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getIntExtra(EXTRA_UPDATE_NOW, 0) == 1) {
            handler.removeCallbacks(updateTask);
            handler.post(updateTask);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        thread.quit();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void updateWeather() {
        String key = PreferencesManager.getInstance().getKey();
        if (TextUtils.isEmpty(key)) {
            LocationHelper.requestLocateIfNeeded(this);
            return;
        }
        String body = fetch(BaseUtil.buildWeatherUrl(getPackageName(), key));
        WeatherInfo info = parseWeather(body);
        if (info == null) {
            return;
        }
        info.name = key;
        latestWeather = info;
        PreferencesManager.getInstance().setWeatherXml(body);
        Intent intent = new Intent(ACTION_WEATHER_UPDATED);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    private String fetch(String address) {
        try {
            return SystemUtils.fetchUrlContent(address, null);
        } catch (Exception e) {
            Log.d(TAG, "weather request failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * The weather of an answer (see the class comment), or null when it is not a good answer. The
     * fields are kept as the weather views read them: title the city, url the condition text,
     * count the weather code, subtitle/summary the temperature in °C/°F; per day date the weekday
     * ("Mon"), index the code, weather the text, tempHigh/icon the low/high in °C, tempLow/wind
     * the low/high in °F.
     */
    public static WeatherInfo parseWeather(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject root = new JSONObject(json);
            if (root.optInt("status", -1) != 0) {
                return null;
            }
            JSONObject data = root.getJSONObject("data");
            WeatherInfo info = new WeatherInfo();
            info.title = data.optString("city");
            info.url = data.optString("text");
            info.count = data.optInt("code");
            info.subtitle = data.optString("temp_c");
            info.summary = data.optString("temp_f");
            JSONArray forecast = data.optJSONArray("forecast");
            if (forecast != null) {
                for (int i = 0; i < forecast.length(); i++) {
                    JSONObject day = forecast.getJSONObject(i);
                    WeatherInfo.ForecastItem item = new WeatherInfo.ForecastItem();
                    item.date = day.optString("day");
                    item.index = day.optInt("code");
                    item.weather = day.optString("text");
                    item.tempHigh = day.optString("low_c");
                    item.icon = day.optString("high_c");
                    item.tempLow = day.optString("low_f");
                    item.wind = day.optString("high_f");
                    info.items.add(item);
                }
            }
            return info;
        } catch (Exception e) {
            Log.d(TAG, "bad weather data: " + e.getMessage());
            return null;
        }
    }
}

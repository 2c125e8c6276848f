/*
 * Background service that runs weather and city requests on its own looper thread and reports
 * results as broadcasts. onCreate starts the thread, whose run method publishes the looper and
 * handler. onStartCommand waits for the handler and forwards each intent's info extra as a message
 * carrying the start id. MessageHandler switches on the info type to fetch a nearby or searched
 * city over HTTP, relay a chosen city, start location, or choose between cached and refreshed
 * weather. Results go through dispatchResult, and the current city, forecasts and save time live
 * in the currentcity preferences.
 */
package com.zenlanor.cma.weather;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.zenlanor.cma.PreferencesManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherService extends Service implements Runnable {

    /**
     * Both are set on the worker thread in run and read from the main thread; volatile makes the
     * writes visible to the waiting loops in onStartCommand and onDestroy.
     */
    private volatile Looper looper;

    private volatile MessageHandler handler;

    /**
     * Maps the info type to an action: 3 initial city, 16 autocomplete list, 14 temperature
     * update, 5 and 6 city change; any other type is broadcast with no action set. The info itself
     * travels as the info extra.
     */
    private void dispatchResult(BaseInfo info) {
        final Intent intent = new Intent();
        switch (info.type) {
            case 3:
                intent.setAction("com.zenlanor.cma.weather.initcity");
                break;
            case 16:
                intent.setAction("com.zenlanor.cma.weather.auto.complete.citys");
                break;
            case 14:
                intent.setAction("com.zenlanor.cma.weather.updatetemperature");
                break;
            case 5:
            case 6:
                intent.setAction("com.zenlanor.cma.weather.toCityChanged");
                final SharedPreferences.Editor editor = getSharedPreferences("currentcity", MODE_PRIVATE).edit();
                if (TextUtils.isEmpty("")) {
                    editor.putString("name", ((StringPairInfo) info).first);
                } else {
                    editor.putString("name", "");
                    ((StringPairInfo) info).first = "";
                }
                editor.putString("woeid", ((StringPairInfo) info).second);
                editor.apply();
                // For a city change the name and woeid are written first, then the key is replaced
                // only if the new value is non-empty and differs. When nothing changed no
                // broadcast is sent: an old key A with a new key A, or an empty new key, returns
                // here.
                PreferencesManager ps = PreferencesManager.getInstance();
                String oldKey = ps.getKey();
                String newKey = ((StringPairInfo) info).second;
                boolean changed = !TextUtils.isEmpty(newKey) && !TextUtils.equals(oldKey, newKey);
                if (changed) {
                    ps.setKey(newKey);
                }
                if (!changed) {
                    return;
                }
                break;
        }
        intent.putExtra("info", info);
        sendBroadcast(intent);
    }

    /**
     * Location helper created in onCreate; requestLocation and message what 1 use it from the
     * worker thread.
     */
    LocationHelper helper;

    @Override
    public void onCreate() {
        super.onCreate();

        // The worker thread runs this service's run method; handler stays null until that method
        // creates it, which onStartCommand waits for.
        new Thread(null, this, "WeatherService").start();

        helper = new LocationHelper(getBaseContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Polls in 100 ms waits until the worker thread has created the handler, so an early start
        // command is not lost.
        while (handler == null) {
            synchronized (this) {
                try {
                    wait(100L);
                } catch (InterruptedException ex) {

                }
            }
        }
        Log.d("WeatherService", "enter service");
        // A null intent carries no request and is not rescheduled.
        if (intent == null) {
            return Service.START_NOT_STICKY;
        }
        final Message message = handler.obtainMessage();
        // The start id goes along so that stopSelf(startId) after the request stops the service
        // only if no newer start has arrived; what stays 0, so the handler takes its default
        // branch.
        message.arg1 = startId;
        message.obj = intent.getSerializableExtra("info");

        handler.sendMessage(message);
        // Redelivery means a killed service receives this intent again on restart.
        return Service.START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        // The helper is released first, then the loop waits for the worker's looper, since destroy
        // may come before run has set it, and quits it so the thread ends.
        releaseHelper();
        while (looper == null) {
            synchronized (this) {
                try {
                    wait(100L);
                } catch (InterruptedException ex) {

                }
            }
        }
        looper.quit();

        Log.d("WeatherService", "destroy service");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void run() {
        // Prepares a looper on this thread, publishes it and a handler bound to it, then processes
        // messages until onDestroy quits the looper.
        Process.setThreadPriority(13);
        Looper.prepare();
        looper = Looper.myLooper();
        handler = new MessageHandler();
        Looper.loop();
    }

    private final class MessageHandler extends Handler {
        @Override
        public void handleMessage(final Message message) {
            BaseInfo info = null;
            // what 1 finishes locating and releases the helper; every other message is a request
            // whose obj is the info extra.
            switch (message.what) {
                case 1:
                    helper.finishLocate();
                    releaseHelper();
                    break;
                default:

                    // A message without info stops the service outright, ignoring the start id.
                    if ((info = (BaseInfo) message.obj) == null) {
                        stopSelf();
                        break;
                    }

                    switch (info.type) {
                        // Type 1 asks for the city nearest the given coordinates, and its failures
                        // are broadcast with flag 12. A malformed address leaves url null, which
                        // fails inside fetchUrl's try and is reported the same way.
                        case 1: {
                            URL url = null;
                            try {
                                url = new URL(generateHotCityUrl((WeatherUpdateInfo) info));
                            } catch (MalformedURLException e) {
                            }
                            fetchUrl(url, 12);
                            break;
                        }
                        case 6:
                            dispatchResult(info);
                            break;
                        case 7:
                            // Types 7, 8 and 9 return without stopSelf, so the service keeps
                            // running after them; the other types stop by start id at the end.
                            requestLocation(true);
                            return;
                        case 8: {
                            URL url = null;
                            try {
                                url = new URL(generateCityUrl(((CityNameInfo) info).cityName));
                            } catch (MalformedURLException e) {
                            }
                            // City search uses flag 15, which fetchUrl parses as a list.
                            fetchUrl(url, 15);
                            return;
                        }
                        case 9:
                            // When the flag is set and a city is stored, weather is rebuilt from
                            // the cached forecast without a request.
                            boolean scuess = FlaggedInfo.class.cast(message.obj).flag;
                            if (scuess) {
                                // 存在用户定制城市，用用户设定的城市请求天气
                                if (!isCityUnset()) {
                                    fetchWeather();
                                }
                            } else {
                                if (isCityUnset()) {
                                    // 不存在定制城市，显示无城市界面
                                    Intent intent = new Intent("com.zenlanor.cma.weather.without.location");
                                    sendBroadcast(intent);
                                } else {

                                    final SharedPreferences preferences = getSharedPreferences("currentcity",
                                            Context.MODE_PRIVATE);
                                    boolean needFetchWeather = false;
                                    // With a stored woeid, a refresh is triggered only if no save
                                    // time exists or it is older than 1000*3600*24 = 86,400,000
                                    // ms, one day, which fits in an int. Example: a save 10 hours
                                    // ago gives 36,000,000 ms, so cached weather is dispatched; a
                                    // save 25 hours ago broadcasts a city change with the stored
                                    // name and woeid.
                                    if (!" ".equals(preferences.getString("woeid", " "))) {
                                        long now = System.currentTimeMillis();
                                        String previous = preferences.getString("time", " ");
                                        if (previous.equals(" ") || now - Long.parseLong(previous) > 1000 * 3600 * 24) {
                                            needFetchWeather = true;
                                        }
                                    } else {
                                        needFetchWeather = true;
                                    }
                                    if (needFetchWeather) {
                                        Intent intent = new Intent("com.zenlanor.cma.weather.toCityChanged");
                                        intent.putExtra("info", new StringPairInfo(getCityPref("name"), getCityPref("woeid")));
                                        sendBroadcast(intent);
                                    } else {
                                        fetchWeather();
                                    }
                                }
                            }
                            return;
                        default:
                            break;
                    }
                    // Types 1, 6 and any unlisted type end here.
                    stopSelf(message.arg1);
                    break;
            }
        }
    }

    /**
     * After locating starts, a ServiceRefresher posted on the worker handler calls releaseHelper
     * once timeoutMillis has passed.
     */
    private void requestLocation(boolean enabled) {
        helper.locate(enabled);
        handler.postDelayed(new ServiceRefresher(this), timeoutMillis);
    }

    /**
     * The query always carries the default locale's language code; with a null latitude only that
     * is sent, otherwise lat and lon are appended without checking longitude separately.
     */
    private String generateHotCityUrl(WeatherUpdateInfo info) {
        String url = "http://weather.service.example/weather/city.json?lc=" + Locale.getDefault().getLanguage();
        // The located coordinates, when there are any, choose the nearest city.
        return info.latitude == null ? url : url + "&lat=" + info.latitude + "&lon=" + info.longitude;
    }

    /**
     * The city name is URI-encoded so that spaces and non-ASCII characters survive in the query.
     */
    private String generateCityUrl(String cityName) {
        return "http://weather.service.example/weather/search.json?lc=" + Locale.getDefault().getLanguage()
                + "&q=" + Uri.encode(cityName);
    }

    /**
     * Only flags 11, 12 (city of a location) and 15 (city search) produce a broadcast; any other
     * flag fails silently.
     */
    private void broadcastFailure(final int requestTypeFlag) {
        if (11 == requestTypeFlag) {
            sendBroadcastAction("com.zenlanor.cma.weather.updatetemperature.failure");
        } else if (12 == requestTypeFlag) {
            sendBroadcastAction("com.zenlanor.cma.weather.faillocate");
        } else if (15 == requestTypeFlag) {
            sendBroadcastAction("com.zenlanor.cma.weather.query.failure");
        }
    }

    /**
     * A non-zero status returns a list whose cities is null; otherwise each data entry becomes a
     * map of key, name, country and province, and optString gives an empty string for a missing
     * field. Parse errors are printed, and whatever was added so far is returned.
     */
    public CityListInfo parseCityList(final String json) {
        final CityListInfo cities = new CityListInfo();
        try {
            final JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.optInt("status") != 0) {
                cities.cities = null;
                return cities;
            }
            final JSONArray array = jsonObject.getJSONArray("data");

            if (array != null && array.length() > 0) {
                final int size = array.length();
                HashMap<String, String> map;
                for (int i = 0; i < size; i++) {
                    final JSONObject node = array.optJSONObject(i);
                    map = new HashMap<String, String>();
                    map.put("key", node.optString("key"));
                    map.put("name", node.optString("name"));
                    map.put("country", node.optString("country"));
                    map.put("province", node.optString("province"));
                    cities.cities.add(map);
                }
            }

        } catch (final Exception e) {
            e.printStackTrace();
        }
        return cities;
    }

    /**
     * Only the first data entry is used: its name and key become a NamedPairInfo. A non-zero
     * status, an empty array or a parse error returns null, which fetchUrl reports as a failure.
     */
    private BaseInfo parseCityInfo(final String result) {

        BaseInfo info = null;

        try {
            final JSONObject jsonObject = new JSONObject(result);

            if (jsonObject.optInt("status") == 0) {
                final JSONArray array = jsonObject.getJSONArray("data");
                if (array != null && array.length() > 0) {

                    final JSONObject node = array.getJSONObject(0);
                    if (node != null) {
                        String city = node.optString("name");
                        String key = node.optString("key");

                        info = new NamedPairInfo(city, key);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return info;
    }

    /**
     * Without an active, available network the request fails at once through broadcastFailure.
     * Both timeouts are 15 s; any exception during connect, read or parse is reported through
     * broadcastFailure, and the connection is disconnected in finally.
     */
    private void fetchUrl(URL url, int requestedFlag) {

        boolean connected = false;

        Context context = getBaseContext();
        if (null != context) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();

            if (null != info) {
                connected = info.isAvailable();
            }
        }

        if (!connected) {
            broadcastFailure(requestedFlag);
            return;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);

            final InputStream is = connection.getInputStream();
            final String result = readStream(is);
            // Flag 15 parses a city list; other flags parse a single city.
            if (requestedFlag == 15) {
                dispatchResult(parseCityList(result));
            } else {
                final BaseInfo info = parseCityInfo(result);
                if (info == null) {
                    broadcastFailure(requestedFlag);
                } else if (30 == info.type) {
                    saveForecast(ForecastInfo.class.cast(info));
                    dispatchResult(new TemperatureInfo((ForecastInfo) info));
                } else {
                    dispatchResult(info);
                }
            }
        } catch (Exception ex) {
            broadcastFailure(requestedFlag);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Rebuilds the current weather from preferences without the network. forecast0 must be JSON
     * with low, high and code; if it is missing (read as a single space) or lacks a field, the
     * JSON error returns silently and nothing is broadcast.
     */
    private void fetchWeather() {
        String str = getCityPref("forecast0");
        String name = getCityPref("name");
        String woeid = getCityPref("woeid");
        String cORf = getCityPref("cORf");
        JSONObject object;
        try {
            object = new JSONObject(str);
            String low = object.getString("low");
            String high = object.getString("high");
            String code = object.getString("code");

            WeatherRecordInfo info = new WeatherRecordInfo(name, woeid, low, high, Integer.parseInt(code), cORf);
            dispatchResult(info);
        } catch (JSONException e) {
            return;
        }
    }

    /**
     * Delay in ms before the ServiceRefresher posted by requestLocation runs.
     */
    private int timeoutMillis = 15000;

    /**
     * Missing keys read as a single space, the sentinel that other methods test for an unset
     * value.
     */
    private String getCityPref(String key) {
        final SharedPreferences preferences = getSharedPreferences("currentcity", Context.MODE_PRIVATE);
        String value = preferences.getString(key, " ");
        return value;
    }

    private boolean isCityUnset() {
        final SharedPreferences preferences = getSharedPreferences("currentcity", Context.MODE_PRIVATE);
        return " ".equals(preferences.getString("woeid", " "));
    }

    /**
     * Each line is followed by a newline, so line endings come back as newlines; a read error ends
     * the loop and returns what was read so far.
     */
    private String readStream(final InputStream is) {
        String result = "";
        String line = "";
        final InputStreamReader isr = new InputStreamReader(is);
        final BufferedReader reader = new BufferedReader(isr);
        try {
            while ((line = reader.readLine()) != null) {
                result += line;
                result += "\n";
            }
        } catch (final IOException e) {

        }
        return result;
    }

    /**
     * Writes entry i under forecast0, forecast1 and so on, so three entries fill forecast0 to
     * forecast2; summary goes under cORf, and the current time in ms goes as a string under time.
     * The time key drives the one-day check for type 9.
     */
    public void saveForecast(final ForecastInfo forecast) {
        final SharedPreferences.Editor editor = getSharedPreferences("currentcity", MODE_PRIVATE).edit();
        int i = 0;
        while (i < forecast.entries.size()) {
            editor.putString("forecast" + i, forecast.entries.get(i));
            ++i;
        }
        editor.putString("cORf", forecast.summary);
        editor.putString("time", System.currentTimeMillis() + "");
        editor.apply();
    }

    private void sendBroadcastAction(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        sendBroadcast(intent);
    }

    public synchronized void releaseHelper() {
        if (helper == null) {
            throw new NullPointerException();
        }
    }
}

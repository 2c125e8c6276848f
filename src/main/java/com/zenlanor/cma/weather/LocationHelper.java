/*
 * Finds the device's coordinates and hands them to WeatherService as a WeatherUpdateInfo in the
 * "info" extra. locate() asks ip-api.com over HTTP for a JSON position and sends the update when
 * its status is "success"; otherwise it broadcasts the fail-locate action. As a LocationListener
 * it also sends a fix from onLocationChanged, but only while the shared waiting flag is set.
 * requestWeatherUpdate and notifyLocateFailed both clear waiting, and locate ends by reporting
 * failure if it is still set, so waiting is false whenever locate returns. Static helpers start
 * NewWeatherService or send a locate request when no key is stored.
 */
package com.zenlanor.cma.weather;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.SystemUtils;
import com.zenlanor.cma.weather.newWeather.NewWeatherService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class LocationHelper implements LocationListener {
	/**
	 * Last fix accepted by onLocationChanged.
	 */
	private Location location;
	/**
	 * Set by locate and cleared by the first weather request or failure notice; it keeps a second
	 * outcome from being reported.
	 */
	private boolean waiting = false;
	/**
	 * Picks the code put in the failure broadcast.
	 */
	private boolean manual = false;
	private Context context;

	public LocationHelper(Context context) {
		this.context = context;

	}

	/**
	 * Returns the raw response body, or null when there is no WifiInfo, no available active
	 * network, or an IOException.
	 */
	private String fetchIpLocation() {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifi = wifiManager.getConnectionInfo();
		boolean isConnected = wifi != null;
		if (isConnected) {
			Context mContext = context;
			boolean isNetworkAvailable = false;
			if (mContext != null) {
				ConnectivityManager connManager = (ConnectivityManager) mContext
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo netinfo = connManager.getActiveNetworkInfo();
				if (netinfo != null) {
					isNetworkAvailable = netinfo.isAvailable();
				}
			}

			if (isNetworkAvailable) {
				HttpURLConnection con = null;
				try {
					URL url = new URL("http://ip-api.com/json");
					con = (HttpURLConnection) url.openConnection();
					// 1000 * 15 = 15000 ms connect timeout; no read timeout is set.
					con.setConnectTimeout(1000 * 15);
					// readStream returns whatever text it collected, even if reading stopped
					// early.
					return readStream(con.getInputStream());
				} catch (IOException e) {
					// ignore
				} finally {
					if (con != null) {
						con.disconnect();
					}
				}
			}
		}

		return null;
	}

	@Override
	public void onLocationChanged(Location location) {
		// Fixes arriving while no locate is pending are ignored.
		if (location != null && waiting) {
			this.location = location;
			requestWeatherUpdate(this.location.getLatitude() + "",
					this.location.getLongitude() + "");
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
		// Only when the network provider goes off and GPS is also off is the gps.closed action
		// broadcast.
		if (LocationManager.NETWORK_PROVIDER.equals(provider)) {
			if (!SystemUtils.isGpsEnabled(context)) {
				Intent intent = new Intent("android.intent.action.gps.closed");
				context.sendBroadcast(intent);
			}
		}
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	/**
	 * isManual only affects the code in a failure broadcast.
	 */
	public void locate(boolean isManual) {
		this.manual = isManual;
		waiting = true;
		try {
			String value = fetchIpLocation();
			// Null or empty text skips parsing and falls through to the failure check.
			if (!TextUtils.isEmpty(value)) {
				JSONObject jsonLocation = new JSONObject(value);
				String latitude = jsonLocation.optString("lat");
				String longitude = jsonLocation.optString("lon");
				// optString yields "" for a missing lat or lon, so a "success" response without
				// them still sends empty coordinates.
				if (TextUtils.equals(jsonLocation
						.optString("status"), "success")) {
					requestWeatherUpdate(latitude, longitude);
				}
			}
		} catch (Exception e) {
		}
		// Still waiting means no weather request was made, e.g. after a JSON error caught above.
		if(waiting){
			notifyLocateFailed(null);
		}
	}

	/**
	 * Each line gets a trailing "\n", so lines "a" and "b" become "a\nb\n".
	 */
	private String readStream(InputStream is) {
		StringBuilder jsonResult = new StringBuilder();
		InputStreamReader sReader = new InputStreamReader(is);
		BufferedReader bReader = new BufferedReader(sReader);
		String line = null;
		try {
			while ((line = bReader.readLine()) != null) {
				jsonResult.append(line).append("\n");
			}
		} catch (IOException e) {
			// This clears waiting, so locate will not broadcast a second failure, though parsing
			// of the partial text still goes ahead.
			notifyLocateFailed(null);
		} finally {
			try {
				sReader.close();
				bReader.close();
			} catch (IOException e) {
			}
		
		}
		return jsonResult.toString();
	}

	/**
	 * Starts NewWeatherService with key_update_weather_right_now set to 1; a failure to start is
	 * only printed.
	 */
	public static void startNewWeatherUpdate(Context context) {
		Intent intent = new Intent(context, NewWeatherService.class);
		intent.putExtra("key_update_weather_right_now", 1);
		try {
			context.startService(intent);
		} catch (Exception e) {
		    e.printStackTrace();
		}
	}

	/**
	 * Reports failure for a locate that is still waiting and does nothing otherwise.
	 */
	public void finishLocate() {
		if(waiting){
			notifyLocateFailed(null);
		}
	}

	/**
	 * The WeatherUpdateInfo is Serializable through BaseInfo, which lets it travel as an intent
	 * extra; unlike the static helpers, startService here is not wrapped in try.
	 */
	private void requestWeatherUpdate(String latitude, String longitude) {
		WeatherUpdateInfo weatherUpdateInfo = new WeatherUpdateInfo();
		weatherUpdateInfo.latitude = latitude;
		weatherUpdateInfo.longitude = longitude;
		Intent intent = new Intent(context, WeatherService.class);
		intent.putExtra("info", weatherUpdateInfo);
		context.startService(intent);

		// Clearing waiting stops locate and finishLocate from reporting failure afterwards.
		waiting = false;
	}

	/**
	 * Broadcasts only for a null errorMessage, but clears waiting in every case.
	 */
	private void notifyLocateFailed(Object errorMessage) {
		if (errorMessage == null) {
			Intent failedIntent = new Intent(
					"com.zenlanor.cma.weather.faillocate");
			if (manual) {
				// 3456 marks a manual locate and 2345 an automatic one.
				failedIntent.putExtra("info", 3456);
			} else {
				failedIntent.putExtra("info", 2345);
			}
			context.sendBroadcast(failedIntent);
		}
		waiting = false;
	}

	/**
	 * Sends a LocateRequestInfo only when the stored key is null or empty.
	 */
	public static void requestLocateIfNeeded(Context context) {
		String key = PreferencesManager.getInstance().getKey();
		if (TextUtils.isEmpty(key)) {
			LocateRequestInfo locateRequestInfo = new LocateRequestInfo();
			Intent intent = new Intent(context, WeatherService.class);
			intent.putExtra("info", locateRequestInfo);
			try {
				context.startService(intent);
			} catch (Exception e) {
			    e.printStackTrace();
			}
		}
	}
}

/*
 * Network callback that, on a response, sets the "has_push_sensor_error" flag in WallpaperPrefs
 * and logs the JSON. A failure is only logged, so the flag stays unset and nothing is retried
 * here.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.util.Log;

import com.google.gson.JsonElement;
import com.norvenor.live.wallpapers.network.CommonCallback;
import com.norvenor.live.wallpapers.util.WallpaperPrefs;

class SensorErrorCallback extends CommonCallback {
    SensorErrorCallback(FourDActivity fourDActivity) {
    }

    @Override
    public void onResponse(Object response) {
        // The response is cast to JsonElement; any other type throws here, before the flag is set.
        JsonElement element = (JsonElement) response;
        WallpaperPrefs.getInstance().putBoolean("has_push_sensor_error", true);
        Log.d("FourDActivity", element.toString());
    }

    @Override
    public void onFailure(Throwable error) {
        Log.d("FourDActivity", error.toString());
    }
}

package com.norvenor.live.wallpapers.network;

import com.google.gson.JsonElement;
import com.norvenor.live.wallpapers.network.entity.FourKWallpaperItem;
import com.norvenor.live.wallpapers.network.entity.LightingWallpaperItem;
import com.norvenor.live.wallpapers.network.entity.ThreeDWallpaperItem;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * The live-wallpaper server API. The list calls take packageName, versionCode, pageSize and the
 * 1-based page; the feedback call posts the same form as the launcher's user feedback.
 */
public interface WallpaperRequest {

    @GET("client/livewallpaper/3d/list.json")
    Call<ThreeDWallpaperItem> get4DWallpaper(@QueryMap HashMap<String, String> params);

    @GET("client/livewallpaper/lighting/list.json")
    Call<LightingWallpaperItem> getLightingWallpaper(@QueryMap Map<String, String> params);

    @GET("client/livewallpaper/4k/list.json")
    Call<FourKWallpaperItem> get4KWallpaper(@QueryMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("http://api.feedback-service.example/client/v2/user/feedback.json")
    Call<JsonElement> postFeedBack(@FieldMap HashMap<String, String> fields);
}

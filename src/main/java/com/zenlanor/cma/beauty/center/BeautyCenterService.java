/*
 * Requests the hottest wallpapers from a remote API through Retrofit. The query carries page size
 * 1, the default locale's language and country, and the app's version code. The Retrofit client is
 * built on first use and cached in api for later calls. The request is enqueued, so the result
 * arrives through the ResponseCallback; a failure is only logged with the throwable's message. The
 * interface also declares a hottest-themes call that nothing here invokes.
 */
package com.zenlanor.cma.beauty.center;

import android.util.Log;

import com.zenlanor.cma.AppInfoUtils;
import com.zenlanor.cma.browser.ResponseCallback;
import com.zenlanor.cma.browser.TrendingManager;
import com.zenlanor.cma.context.AppContext;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import common.util.text.builder.LogMessageBuilder;

public class BeautyCenterService {
    private BeautyCenterServiceApi api;

    public void loadHotWallpapers() {
        Map<String, String> query = new HashMap<String, String>();
        query.put("pageSize", "1");
        query.put("language", Locale.getDefault().getLanguage());
        query.put("country", Locale.getDefault().getCountry());
        query.put("version", String.valueOf(AppInfoUtils.getVersionCode(AppContext.getInstance())));

        if (TrendingManager.getInstance().getWallpaperItem() != null) {
            query.put("paperId", null);
            query.put("recommendTime", null);
        }

        if (api == null) {
            api = new Retrofit.Builder()
                    .baseUrl("http://api-server.example")
                    .addConverterFactory(GsonConverterFactory.create()).build()
                    .create(BeautyCenterServiceApi.class);
        }

        api.getHotWallpaperData(query).enqueue(new ResponseCallback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                Log.d("BeautyCenterService", LogMessageBuilder.create("").append(t.getMessage()).toString());
            }

            @Override
            public void onResponse(Object data) {
                HotWallpaper response = (HotWallpaper) data;
                throw new NullPointerException();
            }
        });
    }

    /**
     * Endpoint paths resolve against the base URL, and each call takes its query parameters as a
     * map.
     */
    public interface BeautyCenterServiceApi {
        @GET("/client/newwallpaper/hottest.do")
        Call<HotWallpaper> getHotWallpaperData(@QueryMap Map<String, String> query);

        @GET("/client/newtheme/hottest.do")
        Call<Object> getHotThemeData(@QueryMap Map<String, String> query);
    }
}

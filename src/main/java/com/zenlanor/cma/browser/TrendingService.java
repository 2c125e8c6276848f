/*
 * Builds a fixed query, requests trending search terms asynchronously with a lazily created
 * Retrofit client, and parses the answer into an EmptyHolder. A non-empty term list is handed to
 * TrendingManager.setTrendingList, so later getTrendingList calls return it in place of the
 * built-in defaults. Transport failures are only logged, and the stored terms are left unchanged.
 */
package com.zenlanor.cma.browser;

import android.util.Log;

import com.zenlanor.cma.SystemUtils;
import com.zenlanor.cma.context.AppContext;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Requests trending searches and keeps them (TrendingManager) for the search dialog.
 */
public class TrendingService {
    interface TrendingServiceApi{
        @GET("/sapps/api/v1")
        Call<EmptyHolder> getTrendingData(@QueryMap Map<String, String> query);
    }

    private TrendingServiceApi api;

    public void loadTrending() {
        // Every value is fixed except the two store parameters, which come from the application's
        // package name and version name.
        HashMap<String, String> queries = new HashMap<>();
        queries.put("category", "default");
        queries.put("appid", "YOUR_APP_ID");
        queries.put("hspart", "YOUR_APP_ID");
        queries.put("hsimp", "yhsm-std");
        queries.put("hsimp", "SB1.0");
        queries.put("device", "smartphone");
        queries.put("storeid", AppContext.getInstance().getPackageName());
        queries.put("storeidver", SystemUtils.getVersionName(AppContext.getInstance()));
        queries.put(".tsrc","native_your_app_id_android");

        // The client and API proxy are created on the first call and reused afterwards.
        if (api == null){
            api = new Retrofit.Builder()
                    .baseUrl("https://syndication.site.yahoo.net")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(TrendingServiceApi.class);
        }

        // The query map is expanded into URL query parameters on the fixed endpoint path.
        Call<EmptyHolder> call = api.getTrendingData(queries);
        call.enqueue(new ResponseCallback<EmptyHolder>() {
            // An answer without terms is reported through onError.
            @Override
            public void onSuccess(EmptyHolder baiduTrending) {
                if (baiduTrending.terms != null && !baiduTrending.terms.isEmpty()) {
                    // A successful answer replaces the whole stored list; the previous terms are
                    // not merged in.
                    TrendingManager.getInstance().setTrendingList(baiduTrending.terms);
                } else {
                    onError(new Exception("service return data is empty"));
                }
            }

            @Override
            public void onFailure(Call<EmptyHolder> call, Throwable t) {
                // Failures are only logged; the next loadTrending call is the only retry.
                Log.d("TrendingService", "" + t.getMessage());
            }
        });
    }
}

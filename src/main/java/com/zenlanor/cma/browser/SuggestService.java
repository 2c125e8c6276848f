/*
 * Fetches search suggestions over HTTP with Retrofit and Gson, using a client created lazily on
 * the first call and kept for later calls. The response is expected to be a JSON array whose
 * second element is the list of suggestion strings. That list goes to the caller's listener only
 * when it is non-empty. Empty data and parse problems go to onError, and transport failures are
 * only logged.
 */
package com.zenlanor.cma.browser;

import android.util.Log;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Url;

public class SuggestService {
 
    interface SuggestServiceApi {
        @GET
        Call<List<Object>> getSuggestData(@Url String url);
    }

    private SuggestServiceApi api;

    void fetchSuggestions(String keyword, final ResponseCallback<List<String>> suggestionListener) {
        // The Retrofit client and API proxy are built once and reused for every later call.
        if (api == null){
            Retrofit searchSuggestRetrofit = new Retrofit.Builder()
                    .baseUrl("http://www.google.com")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            api = searchSuggestRetrofit.create(SuggestServiceApi.class);
        }
        // Through @Url, the keyword argument serves as the request URL itself, resolved against
        // the base URL, so callers pass a complete suggestion URL.
        Call<List<Object>> call = api.getSuggestData(keyword);
        call.enqueue(new ResponseCallback<List<Object>>() {
            @Override
            public void onSuccess(List<Object> list) {
                try {
                    // The cast is unchecked; a short array or a second element that is not a list
                    // throws and is routed to onError by the catch below.
                    List<String> suggestionList = (List<String>)list.get(1);
                    if (suggestionList != null && suggestionList.size() > 0) {
                        suggestionListener.onSuccess(suggestionList);
                    }else{
                        onError(new IOException("Service return suggest data is empty"));
                    }
                }catch (Exception e){
                    onError(e);
                }
            }
            @Override
            public void onFailure(Call<List<Object>> call, Throwable t) {
                Log.d("SuggestService", "" + t.getMessage());
            }
        });
    }
}

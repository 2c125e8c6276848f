package com.norvenor.live.wallpapers.network;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Retrofit callback of the live-wallpaper requests that hands the parsed body to
 * onResponse(T). An HTTP error or an empty body counts as a failure, like a network error.
 * Callbacks run on the main thread (RetrofitNetwork's callback executor).
 */
public abstract class CommonCallback<T> implements Callback<T> {

    public abstract void onResponse(T response);

    public abstract void onFailure(Throwable throwable);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        if (response.isSuccessful() && body != null) {
            onResponse(body);
        } else {
            onFailure(call, new HttpException(response));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable throwable) {
        onFailure(throwable);
    }
}

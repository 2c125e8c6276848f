package com.midavik.emojis.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.midavik.emojis.network.entity.ListResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import app.emoji.picker.GrayConfig;

/**
 * Retrofit callback of the emoji list requests: unwraps {"ret":0,"data":[...]} and hands the items
 * to onResponse as a list the caller may change (empty when the answer has no data). A non-zero
 * ret, an HTTP error or an empty body is a failure with the network available; when the server
 * could not be reached at all, the failure tells whether the device has a network connection.
 * Callbacks run on the main thread.
 */
public abstract class ListCallback<T> implements Callback<ListResponse<T>> {

    public abstract void onResponse(List<T> list);

    public abstract void onFailure(Throwable error, boolean isNetworkAvailable);

    @Override
    public void onResponse(Call<ListResponse<T>> call, Response<ListResponse<T>> response) {
        ListResponse<T> body = response.body();
        if (!response.isSuccessful() || body == null) {
            onFailure(new HttpException(response), true);
            return;
        }
        if (body.getRet() != 0) {
            onFailure(new IOException("server answered ret " + body.getRet()), true);
            return;
        }
        List<T> data = body.getData();
        onResponse(data == null ? new ArrayList<T>() : new ArrayList<T>(data));
    }

    @Override
    public void onFailure(Call<ListResponse<T>> call, Throwable error) {
        onFailure(error, !(error instanceof IOException) || isNetworkConnected());
    }

    private static boolean isNetworkConnected() {
        Context context = GrayConfig.getInstance().getApplication();
        if (context == null) {
            return false;
        }
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

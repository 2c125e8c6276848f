package com.zenlanor.cma.browser;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A Retrofit callback that hands a successful body to onSuccess and every failure (transport
 * error, HTTP error, empty body) to onError. Callers name the success hook after what they do:
 * unless overridden, onSuccess passes the body on to onSuggestions, onResult and onResponse, so a
 * subclass overrides whichever fits. All hooks do nothing by default.
 */
public abstract class ResponseCallback<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful() && response.body() != null) {
            onSuccess(response.body());
        } else {
            onError(new IOException("HTTP " + response.code()));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onError(t instanceof Exception ? (Exception) t : new Exception(t));
    }

    public void onSuccess(T result) {
        onSuggestions(result);
        onResult(result);
        onResponse(result);
    }

    public void onSuggestions(Object result) {
    }

    public void onResult(Object result) {
    }

    public void onResponse(Object result) {
    }

    public void onError(Exception e) {
    }
}

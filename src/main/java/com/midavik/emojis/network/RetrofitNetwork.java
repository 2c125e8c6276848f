/*
 * Builds the one EmojiRequest proxy the first time the enum constant is used and hands it out
 * through getRequest. Every emoji list call therefore shares one OkHttp client, and its connect,
 * read and write steps each give up after 10 seconds.
 */
package com.midavik.emojis.network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Enum singleton holding the Retrofit client of the emoji server. Answers are parsed with Gson
 * and delivered on the main thread.
 */
public enum RetrofitNetwork {
    INSTANCE;

    private final EmojiRequest request;

    RetrofitNetwork() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl("http://api.emoji.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        // Retrofit runs the callbacks of each enqueued call through this executor.
                        // ListCallback and its subclasses therefore run on the main looper and may
                        // update views directly.
                        mainHandler.post(command);
                    }
                })
                .build();
        request = retrofit.create(EmojiRequest.class);
    }

    public EmojiRequest getRequest() {
        return request;
    }
}

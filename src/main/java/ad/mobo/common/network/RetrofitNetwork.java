/*
 * Enum singleton that builds one Retrofit client when INSTANCE is initialised. The client uses
 * OkHttp with 10-second connect, read and write timeouts, Gson conversion and a fixed base URL.
 * getRequest creates the LaunRequest service proxy once, with double-checked locking on a volatile
 * field, so concurrent callers get the same proxy.
 */
package ad.mobo.common.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public enum RetrofitNetwork {
    INSTANCE;
    private static Retrofit retrofit;

    RetrofitNetwork() {
        init();
    }

    private void init() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(10, TimeUnit.SECONDS);
        builder.writeTimeout(10, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();
        retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl("https://strategy.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }


    private static volatile LaunRequest request = null;

    public LaunRequest getRequest() {
        if (request == null) {
            synchronized (LaunRequest.class) {
                if (request == null) {
                    request = retrofit.create(LaunRequest.class);
                }
            }
        }
        return request;
    }
}

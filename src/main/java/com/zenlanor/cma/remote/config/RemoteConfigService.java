/*
 * Fetches remote settings: each requestConfig call builds query parameters from the package name,
 * the locale language and country, the app version code and the SDK level, then sends an
 * asynchronous GET through Retrofit. On a response with code 100 and a config, the callback stores
 * the config as JSON through PreferencesManager. When a Launcher instance exists, it also hands
 * the launcher the desktop ad interval in milliseconds. The singleton holds no state of its own.
 */
package com.zenlanor.cma.remote.config;

import android.os.Build;
import android.util.Log;

import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.SystemUtils;
import com.zenlanor.cma.browser.ResponseCallback;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.context.AppContext;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public class RemoteConfigService {
    /**
     * volatile makes the fully built instance visible to threads that skip the lock after the
     * first check.
     */
    private volatile static RemoteConfigService instance;


    private RemoteConfigService() {
    }

    public static RemoteConfigService getInstance() {
        if (null == instance) {
            synchronized (RemoteConfigService.class) {
                // Checking again under the lock stops two threads that both saw null from creating
                // two instances.
                if (null == instance) {
                    instance = new RemoteConfigService();
                }
            }
        }
        return instance;
    }

    public void requestConfig() {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("packageName", AppContext.getInstance().getPackageName());
        queryMap.put("language", Locale.getDefault().getLanguage());
        queryMap.put("country", Locale.getDefault().getCountry());
        queryMap.put("versionCode", String.valueOf(SystemUtils.getVersionCode(AppContext.getInstance())));
        queryMap.put("sdkVersion", String.valueOf(Build.VERSION.SDK_INT));

        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                // Failures are only logged, and the previously stored config stays unchanged.
                Log.d("onFailure", "" + t.getMessage());
            }

            @Override
            public void onResult(Object result) {
                RemoteConfig response = (RemoteConfig) result;
                if (null != response) {
                    // A missing data object or any code other than 100 is dropped without calling
                    // onError.
                    if (null != response.getData() && 100 == response.getData().getCode()) {
                        RemoteConfig.DataBean.ConfigBean configBean = response.getData().getConfig();
                        if (configBean != null) {
                            Gson gson = new Gson();
                            String config = gson.toJson(configBean);
                            PreferencesManager.getInstance().setRemoteConfig(config);
                            if (Launcher.getInstance() != null) {
                                // The preference is already updated, and this step runs only if a
                                // Launcher exists; for example, 30 seconds becomes 30000 ms.
                                Launcher.getInstance().setDesktopAdInterval((long) (configBean.getDesktopAdIntervalSecond() * 1000));
                            }
                        } else {
                            onError(new Exception("server return data empty"));
                        }
                    }
                } else {
                    onError(new Exception("server return data empty"));
                }
            }
        };


        // Each call builds a new Retrofit client and API proxy; enqueue returns at once, and the
        // result reaches the callback later.
        new Retrofit.Builder().baseUrl("https://api.appconfig.example/").addConverterFactory(GsonConverterFactory.create())
                .build().create(RemoteConfigServiceApi.class).getConfigRequest(queryMap).enqueue(callback);

    }

    public interface RemoteConfigServiceApi {
        /**
         * The query map's entries are appended to this path as query parameters.
         */
        @GET("client/v2/resource/config.json?")
        Call<RemoteConfig> getConfigRequest(@QueryMap Map<String, String> map);
    }

}

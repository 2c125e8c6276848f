/*
 * Fetches an ad strategy from a remote endpoint and applies it to ad groups. loadStrategy seeds a
 * SharedPreferences cache with a default config, then requests the strategy asynchronously with
 * app and device parameters. A successful response is cached; on failure or unreadable data the
 * cached config is used instead. The JSON fills three maps: per-group filter lists from the
 * top-level keys, per-group key-to-id replacements from "adid", and init values from "initinfo".
 * applyStrategy is reached through PreProcessor.handler. It filters a group's items and overwrites
 * their values with mapped ids. Before the first callback the maps are empty, so groups are left
 * unchanged.
 */
package ad.mobo.common.strategy;

import ad.mobo.base.BaseUtil;
import ad.mobo.base.api.AdKey;
import ad.mobo.base.chain.PreProcessor;
import ad.mobo.base.model.AdGroup;
import ad.mobo.base.model.KeyValuePair;
import ad.mobo.common.network.AdStrategyInfo;
import ad.mobo.common.network.CommonCallback;
import ad.mobo.common.network.LaunRequest;
import ad.mobo.common.network.RetrofitNetwork;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 广告配置预处理
 */
public class StrategyManager implements AdKey {
    /**
     * Created once, when the class loads.
     */
    private static final StrategyManager instance;

    static {
        instance = new StrategyManager();
    }

    private SharedPreferences prefs;

    /**
     * Group name to filter list, read from every top-level key except "adid" and "initinfo".
     */
    Map<String, List<String>> adIds = new HashMap<>();
    Map<String, String> initInfo = new HashMap<>();
    /**
     * Group name to key/value pairs, read from the "adid" object.
     */
    Map<String, List<KeyValuePair>> adConfigs = new HashMap<>();

    private StrategyManager() {
    }

    public static StrategyManager getInstance() {
        // Each call sets this manager as PreProcessor's handler, so the strategy is applied only
        // after getInstance has been called at least once.
        PreProcessor.handler = instance;
        return instance;
    }

    public void loadStrategy(Context ctx, String defConfig) {
        // The preferences are opened once, with the first context passed in.
        if (prefs == null) {
            prefs = ctx.getSharedPreferences("ad_strategys", Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
        }

        // The default is written only while the cache is empty, so it never overwrites a config
        // fetched earlier.
        if (!TextUtils.isEmpty(defConfig)) {
            String temp = prefs.getString("ad_strategys_local", "");
            if (TextUtils.isEmpty(temp)) {
                Log.d("ad-request", "applay defConfig!");
                prefs.edit().putString("ad_strategys_local", defConfig).apply();
            }
        }
        // 加载网络策略，缓存到本地
        LaunRequest request = RetrofitNetwork.INSTANCE.getRequest();
        HashMap<String, String> map = new HashMap<>();
        map.put("version_code", String.valueOf(BaseUtil.getAppVersionCode(ctx)));
        map.put("pkgname", BaseUtil.getAppPackageName(ctx));
        String country = Locale.getDefault().getCountry();
        String language = Locale.getDefault().getLanguage();
        map.put("country", country);
        map.put("language", language);
        map.put("os_version", String.valueOf(Build.VERSION.SDK_INT));

        Call<AdStrategyInfo> adStrategy = request.getAdStrategy(map);
        final SharedPreferences prefs = this.prefs;
        adStrategy.enqueue(new CommonCallback<AdStrategyInfo>() {
            @Override
            public void onResponse(AdStrategyInfo data) {
                String remoteConfig = null;
                try {
                    // If data or its payload is null, the throw is caught and the cached config is
                    // read instead.
                    remoteConfig = data.getData().toString();
                    Log.d("ad-request", "config get from net!");
                    prefs.edit().putString("ad_strategys_local", remoteConfig).apply();
                } catch (Throwable e) {
                    remoteConfig = prefs.getString("ad_strategys_local", "");
                }

                if (!TextUtils.isEmpty(remoteConfig)) {
                    try {
                        JSONObject jsonObject = new JSONObject(remoteConfig);
                        // Removing "adid" and "initinfo" first is needed: parseAdIds reads every
                        // key that is left as a group filter array. Example:
                        // {"adid":{"home":{"k1":"id9"}},"initinfo":{"a":"x"},"home":["k1","k2"]}
                        // gives adIds home→[k1,k2], adConfigs home→[(k1,id9)], initInfo a→x. If
                        // "adid" is absent, adConfigs keeps its old contents.
                        JSONObject adidJSONObject = (JSONObject) jsonObject.remove("adid");
                        JSONObject initinfoJSONObject = (JSONObject) jsonObject.remove("initinfo");

                        parseAdIds(jsonObject);
                        if (adidJSONObject != null) {
                            parseAdConfigs(adidJSONObject);
                        }
                        if (initinfoJSONObject != null) {
                            // initInfo is replaced only when the config has an "initinfo" object.
                            initInfo.clear();
                            Iterator<String> iterator = initinfoJSONObject.keys();
                            while (iterator.hasNext()) {
                                String next = iterator.next();
                                String s = initinfoJSONObject.getString(next);
                                initInfo.put(next, s);
                            }
                        }
                    } catch (Throwable e) {
                        Log.e("ad-request", "parse config failed!", e);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, boolean isParseExceptionCall) {
                // On failure the cached config goes through the same parsing as a successful
                // response.
                String remoteConfig = prefs.getString("ad_strategys_local", "");
                if (!TextUtils.isEmpty(remoteConfig)) {
                    try {
                        JSONObject jsonObject = new JSONObject(remoteConfig);
                        JSONObject adidJSONObject = (JSONObject) jsonObject.remove("adid");
                        JSONObject initinfoJSONObject = (JSONObject) jsonObject.remove("initinfo");

                        parseAdIds(jsonObject);
                        if (adidJSONObject != null) {
                            parseAdConfigs(adidJSONObject);
                        }
                        if (initinfoJSONObject != null) {
                            initInfo.clear();
                            Iterator<String> iterator = initinfoJSONObject.keys();
                            while (iterator.hasNext()) {
                                String next = iterator.next();
                                String s = initinfoJSONObject.getString(next);
                                initInfo.put(next, s);
                            }
                        }
                    } catch (Throwable e) {
                        Log.e("ad-request", "parse cached config failed!", e);
                    }
                }
            }
        });
    }

    /**
     * adIds is cleared before parsing. A key whose value is not an array makes getJSONArray throw,
     * and a non-string element fails the cast. In either case parsing stops and adIds keeps only
     * the groups read so far.
     */
    private void parseAdIds(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }
        adIds.clear();
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            JSONArray adidJsonArray = jsonObject.getJSONArray(key);
            ArrayList<String> configsTemp = new ArrayList<>();
            if (adidJsonArray != null) {
                for (int i = 0; i < adidJsonArray.length(); i++) {
                    String ads_id = (String) adidJsonArray.get(i);
                    configsTemp.add(ads_id);
                }
            }
            adIds.put(key, configsTemp);
        }
    }

    /**
     * Each group under "adid" must be a JSON object, otherwise getJSONObject throws after
     * adConfigs was cleared. The pairs keep the object's key order as iterated.
     */
    private void parseAdConfigs(JSONObject adidJSONObject) throws JSONException {
        if (adidJSONObject == null) {
            return;
        }
        adConfigs.clear();
        Iterator<String> iterator = adidJSONObject.keys();
        while (iterator.hasNext()) {
            String groudName = iterator.next();
            JSONObject temp = adidJSONObject.getJSONObject(groudName);
            Iterator<String> tempKeys = temp.keys();
            ArrayList<KeyValuePair> values = new ArrayList<>();
            while (tempKeys.hasNext()) {
                String key = tempKeys.next();
                String value = temp.getString(key);
                values.add(new KeyValuePair(key, value));
            }
            adConfigs.put(groudName, values);
        }
    }

    @Override
    public void applyStrategy(AdGroup group) {
        // A group with no name is left as it is.
        if (TextUtils.isEmpty(group.name)) {
            return;
        }
        // filter ids
        String tempName = group.name;
        List<String> strings = null;
        if (!TextUtils.isEmpty(tempName) && !adIds.isEmpty() && adIds.containsKey(tempName)) {
            strings = adIds.get(tempName);
        }
        // An empty filter list, or a group with none, means no filtering.
        if (strings != null && !strings.isEmpty()) {
            group.filterByKeywords(strings);
        }

        // use real id
        int groupSize = group.size();
        for (int i = 0; i < groupSize; i++) {
            KeyValuePair item = group.getItem(i);
            String attrName = item.key;
            String realID = "";

            String tempName2 = group.name;
            if (!TextUtils.isEmpty(tempName2)) {
                List<KeyValuePair> tempIdMaps = adConfigs.get(tempName2);
                if (tempIdMaps != null) {
                    Iterator<KeyValuePair> iterator = tempIdMaps.iterator();
                    while (iterator.hasNext()) {
                        KeyValuePair next = iterator.next();
                        if (next.key != null && next.key.equals(attrName)) {
                            realID = next.value;
                            break;
                        }
                    }
                }
            }
            // Example: item key "k1" with adConfigs home→[(k1,id9)] takes value id9. A key with no
            // match, or one mapped to an empty string, keeps its old value.
            if (!TextUtils.isEmpty(realID)) {
                item.value = realID;
            }
        }
    }
}

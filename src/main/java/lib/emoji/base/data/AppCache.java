package lib.emoji.base.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.midavik.emojis.network.entity.CategoryBean;

import java.util.ArrayList;
import java.util.List;

import app.emoji.picker.GrayConfig;

/**
 * Stored state of the emoji screens, in the "emoji_cache" preferences of the application that
 * GrayConfig was initialised with: the known categories (kept in memory too) and flags such as
 * "has_emoji_unlock_<cate_id>".
 */
public class AppCache {

    private static final String KEY_CATEGORIES = "category_cache";

    private static AppCache instance;

    private final SharedPreferences prefs;
    private List<CategoryBean> categories;

    private AppCache(Context context) {
        prefs = context.getSharedPreferences("emoji_cache", Context.MODE_PRIVATE);
    }

    public static synchronized AppCache getInstance() {
        if (instance == null) {
            instance = new AppCache(GrayConfig.getInstance().getApplication());
        }
        return instance;
    }

    /**
     * The cached categories, or an empty list. The list is the cache's own: callers that change it
     * hand it back through setCategoryCache.
     */
    public synchronized List<CategoryBean> getCategoryCache() {
        if (categories == null) {
            categories = new ArrayList<>();
            String json = prefs.getString(KEY_CATEGORIES, "");
            if (!TextUtils.isEmpty(json)) {
                try {
                    List<CategoryBean> stored = new Gson().fromJson(json,
                            new TypeToken<List<CategoryBean>>() {
                            }.getType());
                    if (stored != null) {
                        categories.addAll(stored);
                    }
                } catch (RuntimeException e) {
                    prefs.edit().remove(KEY_CATEGORIES).apply();
                }
            }
        }
        return categories;
    }

    public synchronized void setCategoryCache(List<CategoryBean> list) {
        categories = list == null ? new ArrayList<CategoryBean>() : new ArrayList<>(list);
        prefs.edit().putString(KEY_CATEGORIES, new Gson().toJson(categories)).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}

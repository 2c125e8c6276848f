/*
 * Builds view adapters for each platform key from registered classes. The first request for a
 * platform instantiates its class by reflection and keeps that instance. Every request, the first
 * included, returns that kept instance's create() result. registerView only records classes in a
 * map of its own, which createAdapter does not read.
 */
package ad.mobo.base.factory;

import ad.mobo.base.api.ViewAdapter;

import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.Log;

import java.util.HashMap;

public class ViewAdapterFactory {
    private static final ViewAdapterFactory instance = new ViewAdapterFactory();

    private HashMap<String, Class<? extends Object>> viewClasses;
    private HashMap<String, Class<? extends ViewAdapter>> adapterTypes;
    private HashMap<String, ViewAdapter> adapterCache;

    private ViewAdapterFactory() {

    }

    public static ViewAdapterFactory getInstance() {
        return instance;
    }

    public void registerView(String key, Class<? extends Object> clazz) {
        if (TextUtils.isEmpty(key) || clazz == null) {
            return;
        }
        if (viewClasses == null) {
            viewClasses = new HashMap<String, Class<? extends Object>>();
        }

        viewClasses.put(key, clazz);
    }

    public void registerAdapter(String key, Class<? extends ViewAdapter> clz) {
        if (TextUtils.isEmpty(key) || clz == null) {
            return;
        }
        if (adapterTypes == null) {
            adapterTypes = new HashMap<>();
        }
        adapterTypes.put(key, clz);
    }

    public ViewAdapter createAdapter(String platform) {

        // An empty or null platform throws, whereas a platform with no registered class returns
        // null.
        if (TextUtils.isEmpty(platform)) {
            throw new AndroidRuntimeException("ad platform tag no valid!");
        }

        ViewAdapter adapter = null;
        if (adapterCache != null) {
            adapter = adapterCache.get(platform);
        }

        // A cached instance takes precedence over registration, so registering a new class for a
        // platform that was already requested does not change the adapter it yields.
        if (adapter != null) {
            return adapter.create();
        }

        // With no adapter registered at all, the result is null rather than an exception.
        if (adapterTypes == null) {
            return null;
        }

        try {
            Class<? extends ViewAdapter> clz = adapterTypes.get(platform);
            if (clz == null) {
                return null;
            }
            // Needs an accessible no-argument constructor; otherwise the exception is caught,
            // logged with the class name, and null is returned.
            adapter = clz.newInstance();
            if (adapter != null) {
                if (adapterCache == null) {
                    adapterCache = new HashMap<>();
                }
                adapterCache.put(platform, adapter);
            }
            return adapter.create();
        } catch (IllegalAccessException e) {
            Log.e("ViewAdapterFactory", "create view adapter failed: " + adapterTypes.get(platform).getSimpleName());
        } catch (InstantiationException e) {
            Log.e("ViewAdapterFactory", "create view adapter failed: " + adapterTypes.get(platform).getSimpleName());
        }
        return null;

    }


}

/*
 * Maps family/type pairs to AdPull classes and builds new pulls by reflection. register has to run
 * before createPull, which otherwise throws. Each successful call returns a fresh instance built
 * through the class's no-argument constructor.
 */
package ad.mobo.base.factory;

import ad.mobo.base.api.AdPull;
import ad.mobo.base.model.StringPair;

import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.Log;

import java.util.HashMap;
import java.util.Set;

public class PullFactory {
    private static final PullFactory instance = new PullFactory();

    HashMap<StringPair, Class<? extends AdPull>> pullTypes;

    private PullFactory() {

    }

    public static PullFactory getInstance() {
        return instance;
    }

    public void register(StringPair key, Class<? extends AdPull> adLoader) {
        if (key == null) {
            return;
        }
        if (pullTypes == null) {
            pullTypes = new HashMap<>();
        }
        // Duplicates are found by comparing both fields, so a repeated pair keeps the first class,
        // and the second registration is only logged.
        for (StringPair stringPair : pullTypes.keySet()) {
            if (TextUtils.equals(key.second, stringPair.second)
                    && TextUtils.equals(key.first, stringPair.first)) {
                Log.e("ad-request", "add repeat ad pull!");
                return;
            }
        }
        pullTypes.put(key, adLoader);

    }

    public AdPull createPull(String family, String type) {
        if (pullTypes == null) {
            throw new AndroidRuntimeException("not init pull clz!");
        }
        if (type == null || family == null) {
            return null;
        }
        Set<StringPair> types = pullTypes.keySet();
        StringPair key = null;
        // A match needs family equal to second and type containing first as a substring: a pair
        // registered as ("banner", "x") matches family "x" with type "ca_banner". When several
        // pairs match, HashMap iteration order decides which one wins.
        for (StringPair type1 : types) {
            if (family.equals(type1.second)
                    && type.contains(type1.first)) {
                key = type1;
                break;
            }
        }
        if (key == null) {
            throw new AndroidRuntimeException("no ad loader! type =" + type + ", family =" + family);
        }

        Class<? extends AdPull> pullClz = pullTypes.get(key);
        try {
            return pullClz.newInstance();
        } catch (IllegalAccessException e) {
            Log.e("PullFactory", "has no pull type =" + type + ", family =" + family);
        } catch (InstantiationException e) {
            Log.e("PullFactory", "has no pull type =" + type + ", family =" + family);
        }
        // Reached only when reflection fails; the failure is logged and null is returned.
        return null;
    }


}

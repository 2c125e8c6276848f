/*
 * Holds ad pulls in two stores: an id map for pulls waiting out a delay, and a three-entry LRU
 * cache keyed by family and type. cache() moves a pull from the map into the LRU, and the LRU
 * destroys the pulls it evicts or replaces.
 */
package ad.mobo.base.cache;

import ad.mobo.base.api.AdPull;
import ad.mobo.base.model.StringPair;

import android.text.TextUtils;
import android.util.LruCache;

import java.util.HashMap;

public class AdPullManager {
    private static final AdPullManager instance = new AdPullManager();
    private LruCache<StringPair, AdPull> cache;
    private HashMap<String, AdPull> adsById;

    private AdPullManager() {
        // The capacity of 3 counts entries, since sizeOf is not overridden, so adding a fourth
        // family/type pair evicts the least recently used one.
        cache = new LruCache<StringPair, AdPull>(3) {
            @Override
            protected void entryRemoved(boolean evicted, StringPair key, AdPull oldValue, AdPull newValue) {
                // Native pulls are skipped: their loaded ads still wait in AdPool to be shown.
                if (oldValue != null && !"native".equals(oldValue.getType())
                        && (evicted || (newValue != null && newValue != oldValue))) {
                    oldValue.destroy();
                }
            }
        };
        adsById = new HashMap<>();
    }

    public static AdPullManager getInstance() {
        return instance;
    }

    public synchronized void cache(AdPull pull) {
        if (pull == null || TextUtils.isEmpty(pull.getId())) {
            return;
        }
        // Once the pull is out of the id map, getById no longer finds it after it enters the LRU.
        if (adsById.containsKey(pull.getId())) {
            adsById.remove(pull.getId());
        }
        // A second pull with the same family and type replaces the first, which entryRemoved then
        // destroys unless its type is native.
        cache.put(new StringPair(pull.getFamily(), pull.getType()), pull);
    }

    public synchronized AdPull getById(String id) {
        return getById(id, false);
    }

    public synchronized AdPull getById(String id, boolean remove) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        // With remove set, the pull is handed out only once.
        AdPull pull = remove ? adsById.remove(id) : adsById.get(id);

        return pull;
    }

    public synchronized void cacheById(AdPull pull) {
        if (pull == null) {
            return;
        }
        if (TextUtils.isEmpty(pull.getId())) {
            return;
        }
        adsById.put(pull.getId(), pull);
    }

    public synchronized AdPull evict(StringPair tag) {
        if (tag == null) {
            return null;
        }
        // LruCache.remove reports evicted as false with no new value, so entryRemoved skips it,
        // and the destroy below runs once, native pulls included.
        AdPull pull = cache.remove(tag);
        if (pull == null) {
            return null;
        }
        pull.destroy();
        return pull;
    }
}

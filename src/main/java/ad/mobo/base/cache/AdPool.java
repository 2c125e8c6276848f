/*
 * Keeps loaded ad keys in lists grouped by tag, in one process-wide instance whose methods all
 * synchronize on it. addAll appends a batch under the tag of its first key, poll hands out keys
 * from the end of a tag's list, and remove drops a single key. The map is created lazily by the
 * first nonempty addAll, so earlier calls to poll or remove return early.
 */
package ad.mobo.base.cache;

import ad.mobo.base.model.CacheKey;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *
 * 根据类型缓存广告
 *
 */
public class AdPool {
    private static final AdPool instance = new AdPool();

    private  HashMap<String, ArrayList<CacheKey>> adsByTag;

    private AdPool() {}

    public static AdPool getInstance() {
        return instance;
    }

    /**
     * Removes the first element equal to key from the list stored under key.tag (addAll files
     * keys under their tag).
     */
    public synchronized void remove(CacheKey key) {
        if (adsByTag == null || key == null) {
            return;
        }
        ArrayList<CacheKey> ads = adsByTag.get(key.tag);
        if (ads == null) {
            return;
        }
        // Matching uses equals, so only the first equal key goes, and a key that is not in the
        // list leaves it unchanged.
        ads.remove(key);
    }

    /**
     *
     *
     * @param tag 广告类型
     * @param count 查询的数量
     * @param retainLive 表示跟需要在俺广告类型缓存中剔除取回的广告
     * @return 返回对应的广告容器
     */
    public synchronized ArrayList<CacheKey> poll(String tag, int count,boolean retainLive) {
        if (adsByTag == null || TextUtils.isEmpty(tag)) {
            return null;
        }
        if (count < 1) {
            return null;
        }
        ArrayList<CacheKey> ads = adsByTag.get(tag);
        if (ads == null) {
            return null;
        }
        boolean alwaysGet = false;
        // With retainLive set, the keys handed out are removed from the pool; without it, poll
        // only peeks.
        if (retainLive) {
            alwaysGet = true;
        }
        // When the list holds no more than count keys, the caller gets the stored list itself, in
        // insertion order, and with retainLive the tag is dropped.
        if (ads.size() <= count) {//申请广告的长度超过剩余的广告长度
            if (alwaysGet) {//如果返回的广告长度小于申请长度，则剔除取回的广告在缓存中的键值
                adsByTag.remove(tag);
            }
            return ads;
        }

        // Otherwise keys come from the tail, newest first: with five keys and count 2, indexes 4
        // and 3 are returned, and with retainLive the list keeps indexes 0 to 2.
        int index = ads.size() - 1;
        ArrayList<CacheKey> adSrc = new ArrayList<>(count);
        for (int i= 0; i < count; i++) {
            CacheKey keyTmp = ads.get(index);
            if (alwaysGet) {
                ads.remove(index);
            }
            adSrc.add(keyTmp);
            index--;
        }

        return adSrc;
    }

    /**
     * Peeks without removing anything.
     */
    public synchronized ArrayList<CacheKey> poll(String tag, int count) {
       return poll(tag, count, false);
    }



    public synchronized void addAll(ArrayList<CacheKey> keys) {
        if (keys == null || keys.isEmpty()) {
            return;
        }
        if (adsByTag == null) {
            adsByTag = new HashMap<>();
        }
        // Every key in the batch is filed under the first key's tag, whatever tags the other keys
        // carry.
        String type = keys.get(0).tag;
        ArrayList<CacheKey> ads = adsByTag.get(type);
        if (ads == null) {
            ads = new ArrayList<>();
            adsByTag.put(type, ads);
        }
        for (int i = 0, size = keys.size();i < size; i++) {
            ads.add(keys.get(i));
        }
        // Empties the caller's list, so passing the same batch again adds nothing.
        keys.clear();
    }
}

/*
 * Callback that receives a result code and, for some results, a list of cache keys.
 */
package ad.mobo.base.loader;

import ad.mobo.base.model.CacheKey;

import java.util.ArrayList;

public interface AdCallback {
    void onResult(String resultCode, ArrayList<CacheKey> caches);
}

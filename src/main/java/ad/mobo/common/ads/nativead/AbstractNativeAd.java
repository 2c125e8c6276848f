/*
 * A native-ad base that replaces BaseAd's success handling. Loaded cache keys are added to the
 * shared AdPool, and the ad itself goes to AdPullManager's cache rather than to
 * ValidCheckScheduler.schedule. Subclasses supply the family and the load, and the type is
 * "native".
 */
package ad.mobo.common.ads.nativead;

import ad.mobo.base.cache.AdConfig;
import ad.mobo.base.cache.AdPool;
import ad.mobo.base.cache.AdPullManager;
import ad.mobo.base.cache.ValidCheckScheduler;
import ad.mobo.base.model.CacheKey;
import ad.mobo.common.ads.BaseAd;

import android.util.Log;

import java.util.ArrayList;

public abstract class AbstractNativeAd extends BaseAd {

    @Override
    protected void notifyListener(ArrayList<CacheKey> list, boolean autoDestroy) {
        ValidCheckScheduler.getInstance();
        // A null or empty list skips the pool, but the ad is still cached and the success event is
        // still sent.
        if (list != null && !list.isEmpty()) {
            AdPool.getInstance().addAll(list);
            AdConfig.getInstance();
        }
        ValidCheckScheduler.getInstance();
        AdPullManager.getInstance().cache(this);
        if (!autoDestroy) {
            return;
        }
        if (this.listener != null) {
            this.listener.onEvent("success", null);
        } else {
            Log.d("ad-request", "sucess message missed");
        }
    }

    @Override
    public String getType() {
        return "native";
    }
}

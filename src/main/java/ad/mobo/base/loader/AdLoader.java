/*
 * Serves one ad load described by an AdRequestInfo and reports the outcome to an AdLoadListener.
 * With preload set, it first checks for cached ads. For the native placement it polls AdPool for
 * level entries; for other placements it asks AdPullManager for a pull already marked successful.
 * If the cache does not cover the request, it takes a pull for the (key, placement) pair out of
 * AdPullManager, or has PullFactory create one, and starts its loadAd. Every path that neither
 * reports cached success nor starts a pull ends in notifyAdFailed.
 */
package ad.mobo.base.loader;

import ad.mobo.base.BaseUtil;
import ad.mobo.base.api.AdPull;
import ad.mobo.base.cache.AdPool;
import ad.mobo.base.cache.AdPullManager;
import ad.mobo.base.factory.PullFactory;
import ad.mobo.base.model.AdRequestInfo;
import ad.mobo.base.model.CacheKey;
import ad.mobo.base.model.StringPair;
import adcore.lib.sdk.listener.AdLoadListener;
import common.util.text.builder.LogMessageBuilder;

import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.Log;

import java.util.ArrayList;

public class AdLoader {
    AdRequestInfo params;
    AdLoadListener sdkRequest;

    public AdLoader(AdLoadListener sdkRequest, AdRequestInfo params) {
        this.sdkRequest = sdkRequest;
        this.params = params;
    }

    public void load() {
        // Both fields come from the constructor; a null in either throws here instead of reporting
        // failure to the listener.
        if (params == null || sdkRequest == null) {
            throw new AndroidRuntimeException("not invalid adload!");
        }
        if (TextUtils.equals(params.placement, "native")) {
            if (params.preload) {
                // A null result from the pool is treated the same as no cached entries.
                ArrayList<CacheKey> caches = AdPool.getInstance().poll(params.keyValue.value, params.level);
                if (caches != null && caches.size() >= params.level) {
                    Log.d("ad-request", LogMessageBuilder.newMessage("load sucess from cache ").append(params.keyValue.value).toString());
                    // A cache hit reports success with a null list, so the listener gets no cache
                    // keys from this path.
                    sdkRequest.onResult("success", null);
                    return;
                } else if (caches != null) {
                    // On a partial hit only the shortfall is requested, and this writes into the
                    // caller's AdRequestInfo. Example: level 3 with 1 cached entry sets level to
                    // 2.
                    params.level = params.level - caches.size();
                }
            }
            // The activity is held weakly; once it has been collected no pull is attempted and
            // control falls through to the failure report.
            if (params.activityRef.get() != null) {
                // A pooled pull for this key and placement is reused before a new one is built; a
                // null from the factory is logged below as an invalid type.
                AdPull request = AdPullManager.getInstance().evict(new StringPair(params.keyValue.key, params.placement));
                if (request == null) {
                    request = PullFactory.getInstance().createPull(params.placement, params.keyValue.key);
                }
                if (request != null) {
                    request.loadAd(params.activityRef.get(), params.keyValue.value, params.level, sdkRequest);
                    return;
                }
                Log.e("AdLoad", LogMessageBuilder.newMessage("invalid type =")
                        .append(params.keyValue.key)
                        .append(", family =")
                        .append(params.placement)
                        .toString());
            }
        } else {
            if (params.preload) {
                AdPull p = AdPullManager.getInstance().getById(params.keyValue.value);
                // For non-native placements a cached pull counts only if it reports success, and
                // level is passed on unchanged.
                if (p != null && p.isSuccess()) {
                    Log.d("ad-request", LogMessageBuilder.newMessage("load sucess from cache ").append(params.keyValue.value).toString());
                    sdkRequest.onResult("success", null);
                    return;
                }
            }
            if (params.activityRef.get() != null) {
                AdPull request2 = AdPullManager.getInstance().evict(new StringPair(params.keyValue.key, params.placement));
                if (request2 == null) {
                    request2 = PullFactory.getInstance().createPull(params.placement, params.keyValue.key);
                }
                if (request2 != null) {
                    request2.loadAd(params.activityRef.get(), params.keyValue.value, params.level, sdkRequest);
                    return;
                }
                Log.e("AdLoad", LogMessageBuilder.newMessage("invalid type =")
                        .append(params.keyValue.key)
                        .append(", family =")
                        .append(params.placement)
                        .toString());
            }
        }
        // Reached when the activity is gone or no pull could be obtained for the key and
        // placement.
        BaseUtil.notifyAdFailed(sdkRequest);
    }
}

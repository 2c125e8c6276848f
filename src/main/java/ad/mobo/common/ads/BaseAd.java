/*
 * Holds the shared request state of an ad pull (id, requested count, listener and a load state)
 * and routes load results back to the listener. loadAd checks its arguments, marks the state as
 * loading and hands off to the subclass's startLoad. Subclasses then call onLoadSuccess or
 * onLoadFailed, which set the state and notify the listener. A failed ad is handed to
 * AdPullManager's cache and to BaseUtil.notifyAdFailed. A loaded ad is scheduled with
 * ValidCheckScheduler and the listener gets a "success" event. The report methods forward click,
 * close and reward events to the same listener, and only log when none is set.
 */
package ad.mobo.common.ads;

import ad.mobo.base.BaseUtil;
import ad.mobo.base.api.AdPull;
import ad.mobo.base.cache.AdPullManager;
import ad.mobo.base.cache.ValidCheckScheduler;
import ad.mobo.base.model.CacheKey;
import adcore.lib.sdk.listener.AdLoadListener;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

public abstract class BaseAd implements AdPull {
    protected String adId;
    protected int adsNumber;
    protected AdLoadListener listener;
    // 0 idle, 1 loading, 2 loaded, -1 failed
    protected int state;

    @Override
    public void destroy() {
        // Only resets the state to idle; subclasses call this first and then release their own SDK
        // objects.
        this.state = 0;
    }

    @Override
    public String getId() {
        return this.adId;
    }

    @Override
    public boolean isSuccess() {
        // True only in the loaded state 2; subclasses override this to ask their SDK and fall back
        // here when that call throws.
        if (this.state == 2) {
            return true;
        }
        return false;
    }

    @Override
    public void loadAdById(String id, AdLoadListener listener) {
        // Stores the id and listener and runs the prepare hook, but starts no load and leaves
        // adsNumber and state unchanged.
        this.adId = id;
        this.listener = listener;
        prepare();
    }

    public void reportClick() {
        Log.d("ad-request", "click id =" + this.adId);
        if (this.listener != null) {
            this.listener.onEvent("click", null);
        } else {
            Log.d("ad-request", "click message missed");
        }
    }

    public void reportClosed() {
        Log.d("ad-request", "closed id =" + this.adId);
        if (this.listener != null) {
            // The close event passes this ad as its info, while the click and earn events pass
            // null.
            this.listener.onEvent("close", this);
        } else {
            Log.d("ad-request", "close message missed");
        }
    }

    public void reportReward() {
        Log.d("ad-request", "reward id =" + this.adId);
        if (this.listener != null) {
            this.listener.onEvent("earn", null);
        } else {
            Log.d("ad-request", "earned message missed");
        }
    }

    @Override
    public void loadAd(Activity activity, String id, int number, AdLoadListener listener) {
        this.adId = id;
        this.adsNumber = number;
        this.listener = listener;
        Log.d("ad-request", "start load id =" + id);
        // The id, count and listener are stored before this check, so a null or empty id, or a
        // count of 0 or less, reaches this listener as a failure with code -1 and startLoad is
        // never called.
        if (TextUtils.isEmpty(id) || number < 1) {
            onLoadFailed("request params not valid", -1);
            return;
        }
        // State becomes 1 before startLoad, so a callback that runs inside startLoad keeps its
        // state.
        this.state = 1;
        startLoad(activity);
    }

    public void onLoadFailed(String msg, int errorCode) {
        Log.d("ad-request", "failed load id =" + this.adId + ",code " + errorCode + ",msg " + msg);
        this.state = -1;
        ValidCheckScheduler.getInstance();
        // Failed ads are still handed to the pull cache before the listener hears of the failure.
        AdPullManager.getInstance().cache(this);
        BaseUtil.notifyAdFailed(this.listener);
    }

    public void onLoadSuccess(ArrayList<CacheKey> cacheKeys) {
        Log.d("ad-request", "sucess load id =" + this.adId);
        this.state = 2;
        notifyListener(cacheKeys, true);
    }

    protected void notifyListener(ArrayList<CacheKey> cacheKeys, boolean autoDestroy) {
        // Scheduling happens even when autoDestroy is false; the flag only suppresses the
        // "success" event.
        ValidCheckScheduler.getInstance().schedule(this);
        if (!autoDestroy) {
            return;
        }
        if (this.listener != null) {
            this.listener.onEvent("success", null);
        } else {
            Log.d("ad-request", "sucess message missed");
        }
    }

    protected void prepare() {
    }

    @Override
    public boolean isReady(Activity activity) {
        // Resets the state to idle and reports not ready; subclasses call this first, so the state
        // is 0 after any isReady call whatever the result.
        this.state = 0;
        return false;
    }

    /**
     * Runs with the state already 1; an implementation must end in onLoadSuccess or onLoadFailed
     * for the listener to hear a result.
     */
    protected abstract void startLoad(Activity activity);
}

/*
 * Handle for one ad request, configured by chained setters: an AdGroup source, a type (native by
 * default, or reward or interstitial) and a callback, followed by startLoad. startLoad gives the
 * SDK loader a RequestReadyHandler and an AdPullListener. The handler stores the SDK listener in
 * sdkRequest and starts the ad chain. The AdPullListener records the resulting pull in response
 * and forwards codes to the callback. show later replays the successful pull, and the nested
 * listeners turn result code strings into separate callback methods.
 */
package ad.mobo.base.loader;

import ad.mobo.base.api.AdPull;
import ad.mobo.base.model.AdGroup;
import ad.mobo.base.model.CacheKey;
import adcore.lib.sdk.listener.AdLoadListener;
import adcore.lib.sdk.loader.SdkLoader;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AdRequest {
    AdGroup source;
    String type = "native";
    /**
     * Set by startLoad and cleared by AdPullListener on any result; volatile so a write on one
     * thread is visible to isReady on another.
     */
    volatile boolean ready = false;
    AdPull response;

    AdCallback callback;
    AdLoadListener sdkRequest;

    public AdRequest() {
    }

    public AdRequest asReward() {
        type = "reward";
        return this;
    }

    public final boolean hasSuccessResponse() {
        return response != null && response.isSuccess();
    }

    public final boolean isReady() {
        return ready;
    }

    /**
     * Shows the loaded ad; returns false if there is none.
     *
     * @param activity the activity to show the ad in
     */
    public final boolean show(Activity activity) {
        if (!hasSuccessResponse()) {
            return false;
        }
        // sdkRequest is assigned by RequestReadyHandler.onRequest; until that has run it is null
        // here.
        response.loadAdById(response.getId(), sdkRequest);
        response.isReady(activity);
        return true;
    }


    /**
     * as an interstitial object
     */
    public AdRequest asInterstitial() {
        type = "interstitial";
        return this;
    }

    public AdRequest setSource(AdGroup source) {
        this.source = source;
        return this;
    }

    public AdRequest setCallback(AdCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * start a request,not show it
     */
    public void startLoad(Activity activity) {
        // Clears any earlier response so hasSuccessResponse is false until this load's pull
        // arrives. source and type are read later, when the handler's onRequest runs.
        response = null;
        ready = true;
        WeakReference<Activity> activityRef = new WeakReference<>(activity);
        SdkLoader api = SdkLoader.create(new RequestReadyHandler(this, activityRef, true));
        api.setRetry(0);
        api.setTimeout(0);
        api.setListener(new AdPullListener(this));
    }


    public static abstract class ResultListener implements AdCallback {
        @Override
        public void onResult(String resultCode, ArrayList<CacheKey> caches) {
            // Codes other than failed and success are ignored; a null code throws
            // NullPointerException, as any switch on a null String does.
            switch (resultCode) {
                case "failed": {
                    onFailed();
                }
                break;
                case "success": {
                    onSuccess(caches);
                }
                break;
            }
        }

        public abstract void onFailed();

        public abstract void onSuccess(ArrayList<CacheKey> caches);
    }

    public static abstract class AdEventListener implements AdCallback {
        @Override
        public void onResult(String resultCode, ArrayList<CacheKey> caches) {
            switch (resultCode) {
                case "failed": {
                    onFailed();
                }
                break;
                case "success": {
                    onSuccess();
                }
                break;
                case "earn": {
                    onEarn();
                }
                break;
                case "click": {
                    onClick();
                }
                break;
                case "close": {
                    onClose();
                }
                break;
            }
        }

        public abstract void onFailed();

        public abstract void onSuccess();

        public abstract void onEarn();

        public abstract void onClick();

        public abstract void onClose();
    }

    /**
     * onEarn is a final no-op, so subclasses neither need to nor can handle the earn code.
     */
    public static abstract class NoEarnListener extends AdEventListener {
        @Override
        public final void onEarn() {
        }
    }
}

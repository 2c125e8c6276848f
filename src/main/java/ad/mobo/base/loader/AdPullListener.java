/*
 * Carries SDK results back into an AdRequest: every result clears the request's ready flag and
 * logs the source name and code. A list payload is forwarded to the callback as cache keys. Any
 * other payload goes out with a null list; an AdPull payload is also kept as the request's
 * response. When the code is "close", that pull is handed to AdPullManager's cache.
 */
package ad.mobo.base.loader;

import ad.mobo.base.api.AdPull;
import ad.mobo.base.cache.AdPullManager;
import adcore.lib.sdk.listener.SdkAdListener;
import common.util.text.builder.LogMessageBuilder;

import android.util.Log;

import java.util.ArrayList;

class AdPullListener implements SdkAdListener {
    final AdRequest request;

    AdPullListener(AdRequest request) {
        this.request = request;
    }

    @Override
    public void onResult(String code, Object data) {
        request.ready = false;
        Log.d("ad-request", LogMessageBuilder.newMessage("pull ").append(request.source.name).append(",code ").append(code).toString());
        if (data instanceof ArrayList) {
            if (request.callback != null) {
                AdCallback adCallback = request.callback;
                ArrayList arrayList = (ArrayList) data;
                adCallback.onResult(code, arrayList);
            }
        } else {
            boolean isPull = data instanceof AdPull;
            if (isPull) {
                request.response = (AdPull) data;
            }
            if (request.callback != null) {
                request.callback.onResult(code, null);
            }
            if (!"close".equals(code) || !isPull) {
                return;
            }
            AdPullManager.getInstance().cache((AdPull) data);
        }
    }
}

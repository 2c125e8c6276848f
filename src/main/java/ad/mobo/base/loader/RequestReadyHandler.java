/*
 * SDK request listener for an AdRequest. When the loader asks for a request, it saves the loader's
 * callback on the AdRequest for later use by show. It then starts an AdChainNode with the weak
 * activity reference, the request's source and type, and the showOnLoad flag given at
 * construction.
 */
package ad.mobo.base.loader;

import ad.mobo.base.chain.AdChainNode;
import adcore.lib.sdk.listener.AdLoadListener;
import adcore.lib.sdk.listener.SdkRequestListener;

import java.lang.ref.WeakReference;

class RequestReadyHandler implements SdkRequestListener {
    final AdRequest request;
    final WeakReference activityRef;
    final boolean showOnLoad;

    RequestReadyHandler(AdRequest request, WeakReference activityRef, boolean showOnLoad) {
        this.request = request;
        this.activityRef = activityRef;
        this.showOnLoad = showOnLoad;
    }

    @Override
    public void onRequest(AdLoadListener callback) {
        request.sdkRequest = callback;
        new AdChainNode(activityRef, request.source, request.type, showOnLoad, callback).start();
    }
}

package adcore.lib.sdk.listener;

/**
 * The work an SdkLoader starts: it reports every event of the request to the given listener.
 */
public interface SdkRequestListener {

    void onRequest(AdLoadListener listener);
}

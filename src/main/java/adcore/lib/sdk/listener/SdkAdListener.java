package adcore.lib.sdk.listener;

/**
 * Receives the events that an SdkLoader passes on from its request.
 */
public interface SdkAdListener {

    void onResult(String code, Object data);
}

package adcore.lib.sdk.listener;

/**
 * Receives the events of one ad load: "success" (data: a list of cache keys, an AdPull or null),
 * "failed", "click", "close" (data: the AdPull), "earn", and the chain codes "skip_current_level"
 * (data: the Integer level that is done) and "next".
 */
public interface AdLoadListener {

    void onEvent(String code, Object data);

    /**
     * Same as onEvent.
     */
    default void onResult(String code, Object data) {
        onEvent(code, data);
    }
}

package adcore.lib.chain.processor;

import adcore.lib.sdk.listener.AdLoadListener;

/**
 * One stage of a ChainNode. The node creates it, hands it its input through setInput, then runs
 * it; the stage answers the node once with "skip_current_level" (data: its level) or "next".
 */
public interface ChainProcessor {

    void run(AdLoadListener listener);

    void setInput(Object input);

    String getType();

    int getLevel();
}

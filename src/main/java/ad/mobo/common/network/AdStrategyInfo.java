package ad.mobo.common.network;

import com.google.gson.JsonObject;

/**
 * Answer of the ad strategy request: {"data": {...}}; StrategyManager parses the text of data.
 */
public class AdStrategyInfo {
    private JsonObject data;

    public JsonObject getData() {
        return data;
    }
}

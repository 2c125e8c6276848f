package ad.mobo.common.network;

import java.util.List;

/**
 * Answer of the mobo native ad request: {"data": [MoboAdItem, ...]}.
 */
public class MoboAdInfo {
    private List<MoboAdItem> data;

    public List<MoboAdItem> getData() {
        return data;
    }
}

/*
 * First stage for a group: when a handler is set, a StrategyManager reworks the AdGroup in place,
 * and then the chain is told to skip the rest of level 1 whether or not a handler ran.
 */
package ad.mobo.base.chain;

import ad.mobo.base.api.AdKey;
import ad.mobo.base.model.AdGroup;
import ad.mobo.common.strategy.StrategyManager;

import adcore.lib.chain.processor.ChainProcessor;
import adcore.lib.sdk.listener.AdLoadListener;

import android.util.AndroidRuntimeException;

public class PreProcessor implements ChainProcessor {

    public static String TYPE = "\u02bc";

    private AdGroup group;


    /**
     * Static and shared by every instance; when non-null it must be a StrategyManager, or the cast
     * in run throws ClassCastException.
     */
    public static AdKey handler;

    @Override
    public void run(AdLoadListener listener) {
        if (handler != null) {
            ((StrategyManager) handler).applyStrategy(group);
        }
        //step 0 预加载策略处理，优化数据后进入循环
        listener.onEvent("skip_current_level", getLevel());

    }

    @Override
    public void setInput(Object adGroup) {
        // Only a non-null AdGroup is accepted.
        if (adGroup == null) {
            throw new AndroidRuntimeException("pre input is not valid");
        }
        if (adGroup instanceof AdGroup) {
            this.group = (AdGroup) adGroup;
        } else {
            throw new AndroidRuntimeException("pre input is not valid");
        }
    }


    @Override
    public String getType() {
        return "\u02bc";
    }

    @Override
    public int getLevel() {
        return 1;
    }
}

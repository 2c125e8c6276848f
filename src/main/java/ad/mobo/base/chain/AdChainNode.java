/*
 * Drives one ad group through the chain by counting calls. First comes a level-1 pre stage that
 * gets the whole group, then one level-10 input stage per group item, then a level-20 result stage
 * that gets an AdStep. The state counter is shared by dispatch, getStage and getStageName. The two
 * getters report the stage for the current count, and dispatch hands that stage its input and then
 * advances the count.
 */
package ad.mobo.base.chain;

import ad.mobo.base.model.AdGroup;
import ad.mobo.base.model.AdRequestInfo;
import ad.mobo.base.model.AdStep;

import adcore.lib.chain.node.ChainNode;
import adcore.lib.chain.node.StageRegistry;
import adcore.lib.chain.processor.ChainProcessor;
import adcore.lib.sdk.listener.AdLoadListener;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class AdChainNode extends ChainNode {


    static {
        // The levels registered here (1, 10, 20) are the values getStage returns, so a change to
        // one needs the same change to the other.
        StageRegistry.getInstance().register(PreProcessor.class.getSimpleName(), 1, PreProcessor.class);
        StageRegistry.getInstance().register(AdInputProcessor.class.getSimpleName(), 10, AdInputProcessor.class);
        StageRegistry.getInstance().register(ResultProcessor.class.getSimpleName(), 20, ResultProcessor.class);
    }

    private AdGroup group;
    /**
     * Zero means the pre stage, 1 to size() picks item state - 1, size() + 1 means the result
     * stage, and anything higher means no stage.
     */
    private volatile int state = 0;
    private String placement;
    private boolean enabled = true;
    private AdLoadListener listener;
    private WeakReference<Activity> activityRef;

    public AdChainNode(WeakReference<Activity> activityRef, AdGroup group, String placement, boolean enabled, AdLoadListener listener) {
        this.group = group;
        this.activityRef = activityRef;
        this.placement = placement;
        this.listener = listener;
        this.state = 0;
        this.enabled = enabled;
    }

    @Override
    protected void dispatch(ChainProcessor processors) {

        // With a two-item group, state 0 passes the group, states 1 and 2 pass items 0 and 1, and
        // state 3 passes the AdStep. From state 4 on no input is set, though the count still
        // rises.
        if (state == 0) {
            processors.setInput(group);
        } else if (state <= group.size()) {
            processors.setInput(new AdRequestInfo(activityRef, group.getItem(state - 1), placement,group.priority,enabled));
        } else if (state == (group.size() + 1)) {
            processors.setInput(new AdStep(group,listener,placement));
        }
        state++;
    }

    @Override
    protected int getStage() {
        if (state == 0) {
            return 1;
        } else if (state <= group.size()) {
            return 10;
        } else if (state == (group.size() + 1)) {
            return 20;
        }
        return -1;
    }

    @Override
    protected String getStageName() {
        if (state == 0) {
            return PreProcessor.TYPE;
        } else if (state <= group.size()) {
            return AdInputProcessor.TYPE;
        } else if (state == (group.size() + 1)) {
            return ResultProcessor.TYPE;
        }
        return "";
    }
}

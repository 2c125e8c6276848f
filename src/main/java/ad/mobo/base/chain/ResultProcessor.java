/*
 * Final stage for a group: walks the group's entries in order, hands the first ready ad to the
 * caller's listener, and otherwise reports failure. Native placements are served from AdPool as a
 * list of CacheKeys. Other placements come from AdPullManager, whose pull is also asked to load
 * that entry. On every path the chain is then told to skip the rest of level 20.
 */
package ad.mobo.base.chain;

import ad.mobo.base.BaseUtil;
import ad.mobo.base.api.AdPull;
import ad.mobo.base.cache.AdPool;
import ad.mobo.base.cache.AdPullManager;
import ad.mobo.base.model.AdStep;
import ad.mobo.base.model.CacheKey;

import adcore.lib.chain.processor.ChainProcessor;
import adcore.lib.sdk.listener.AdLoadListener;

import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.Log;

import java.util.ArrayList;

public class ResultProcessor implements ChainProcessor {


    public static String TYPE = "\u02be";

    AdStep step;

    @Override
    public void run(AdLoadListener listener) {

        AdStep temp = step;
        // With no caller listener nothing is searched or reported, and the stage just advances.
        if (temp.listener != null) {
            //失败分发
            if (step.group == null || step.group.size() < 1) {
                BaseUtil.notifyAdFailed(temp.listener);
                listener.onEvent("skip_current_level", getLevel());
                return;
            }

            for (int i = 0; i < temp.group.size(); i++) {
                // name holds the placement given to AdStep, and only the literal "native" takes
                // the pool path.
                if (TextUtils.equals(temp.name, "native")) {
                    // Both lookups key on the entry's value; the pool call also gets the group
                    // priority, and both pass true.
                    ArrayList<CacheKey> ad = AdPool.getInstance().poll(step.group.getItem(i).value, step.group.priority, true);
                    if (ad != null && !ad.isEmpty()) {
                        Log.d("ad-request", "result processor sucess!");
                        temp.listener.onEvent("success", ad);
                        //push to next level
                        listener.onEvent("skip_current_level", getLevel());
                        return;
                    }

                } else {
                    AdPull ad = AdPullManager.getInstance().getById(step.group.getItem(i).value, true);
                    if (ad == null || !ad.isSuccess()) {
                        continue;
                    }
                    ad.loadAdById(step.group.getItem(i).value, temp.listener);
                    Log.d("ad-request", "result processor sucess!");
                    temp.listener.onEvent("success", ad);
                    //push to next level
                    listener.onEvent("skip_current_level", getLevel());
                    return;
                }

            }

            // Reached only when no entry produced an ad.
            Log.d("ad-request", "result processor failed!");
            BaseUtil.notifyAdFailed(temp.listener);
        }
        listener.onEvent("skip_current_level", getLevel());
    }

    @Override
    public void setInput(Object adStep) {
        if (adStep == null) {
            throw new AndroidRuntimeException("result input is not valid");
        }
        if (adStep instanceof AdStep) {
            this.step = (AdStep) adStep;
        } else {
            throw new AndroidRuntimeException("result input is not valid");
        }
    }

    @Override
    public String getType() {
        return "\u02be";
    }

    @Override
    public int getLevel() {
        return 20;
    }


}

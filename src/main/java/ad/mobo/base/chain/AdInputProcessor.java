/*
 * Loads a single group entry by wrapping an AdLoader in an SdkLoader and turning the SDK result
 * into a chain event. setInput must supply an AdRequestInfo before run, because the request
 * callback reads the stored request when it fires.
 */
package ad.mobo.base.chain;

import ad.mobo.base.model.AdRequestInfo;
import ad.mobo.base.loader.AdLoader;

import adcore.lib.chain.processor.ChainProcessor;
import adcore.lib.sdk.listener.AdLoadListener;
import adcore.lib.sdk.listener.SdkAdListener;
import adcore.lib.sdk.listener.SdkRequestListener;
import adcore.lib.sdk.loader.SdkLoader;

import android.util.AndroidRuntimeException;

/**
 * Level-10 stage: loads one strategy entry through AdLoader and reports the outcome to the chain.
 */
public class AdInputProcessor implements ChainProcessor {

    public static String TYPE = "\u02bb";
    private AdRequestInfo request;

    @Override
    public void run(AdLoadListener listener) {
        // The AdLoader is built inside onRequest, so it gets the listener that SdkLoader supplies,
        // not the chain listener passed to run.
        SdkLoader.of(new SdkRequestListener() {
            @Override
            public void onRequest(AdLoadListener adListener) {
                new AdLoader(adListener,request).load();
            }
        }).load(new SdkAdListener() {
            @Override
            public void onResult(String state, Object success) {
                // Only the exact state "success" raises skip_current_level with level 10; any
                // other state, null included, raises "next".
                if ("success".equals(state)) {
                    //加载成功
                    listener.onEvent("skip_current_level", getLevel());
                } else {
                    //加载失败
                    listener.onEvent("next", null);
                }
            }
        });
    }

    @Override
    public void setInput(Object adGroup) {
        // Null and wrong-type inputs are both rejected with the same AndroidRuntimeException
        // message.
        if (adGroup == null) {
            throw new AndroidRuntimeException("ad input is not valid");
        }
        if (adGroup instanceof AdRequestInfo) {
            this.request = (AdRequestInfo) adGroup;
        } else {
            throw new AndroidRuntimeException("ad input is not valid");
        }
    }

    @Override
    public String getType() {
        return "\u02bb";
    }

    @Override
    public int getLevel() {
        return 10;
    }
}

/*
 * Abstracts one ad loader whose family and type key AdPullManager's cache.
 */
package ad.mobo.base.api;

import adcore.lib.sdk.listener.AdLoadListener;

import android.app.Activity;

public interface AdPull {


    String getFamily();

    void loadAd(Activity activity, String type, int id, AdLoadListener listener);

    void loadAdById(String id, AdLoadListener listener);

    //是否可以播放视频广告
    boolean isReady(Activity activity);

    //type ca_app;
    String getType();

    boolean isSuccess();

    /**
     * An empty id keeps the pull out of both AdPullManager stores.
     */
    String getId();


    void destroy();
}

/*
 * Carries one group entry to the level-10 input stage, with the placement and a weak Activity
 * reference. AdChainNode fills level with the group priority and preload with its enabled flag.
 */
package ad.mobo.base.model;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class AdRequestInfo {

    public KeyValuePair keyValue;

    public String placement;// placement

    public int level=1;

    public boolean preload=true;//是否需要预加载

    public WeakReference<Activity> activityRef;


    public AdRequestInfo(WeakReference<Activity> activityRef, KeyValuePair keyValue, String placement,int level,boolean preload){
        this.activityRef =activityRef;
        this.keyValue = keyValue;
        this.placement = placement;
        this.level=level;
        this.preload=preload;
    }
}

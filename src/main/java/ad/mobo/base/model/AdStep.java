/*
 * Input for the level-20 result stage: the group to search, the caller's listener, and the
 * placement in name, which picks pool or pull lookup.
 */
package ad.mobo.base.model;

import adcore.lib.sdk.listener.AdLoadListener;

public class AdStep {

    public AdGroup group;

    public String name;// placement

    public AdLoadListener listener;


    public AdStep(AdGroup group,AdLoadListener listener,String name) {
        this.group = group;
        this.listener=listener;
        this.name=name;
    }

}

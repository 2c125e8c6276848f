/*
 * Base for ad-to-view bindings: bindAd casts the ad to T, stores the given listener or a new
 * DefaultViewAdapter when none is given, and returns itself for chaining.
 */
package ad.mobo.common.binding;

import ad.mobo.base.api.AdListener;
import ad.mobo.base.api.ViewAdapter;

public abstract class AdBinding<T, V> implements ViewAdapter {
    protected T ad;
    protected V view;
    protected AdListener adapter;

    @Override
    public ViewAdapter bindAd(Object targetAd, AdListener adapter) {
        ad = (T) targetAd;
        if (adapter != null) {
            this.adapter = adapter;
        } else {
            this.adapter = new DefaultViewAdapter();
        }
        return this;
    }
}

package ad.mobo.base.api;

import ad.mobo.base.model.AdGroup;

/**
 * Adjusts a group before it loads (PreProcessor.handler).
 */
public interface AdKey {

    void applyStrategy(AdGroup group);
}

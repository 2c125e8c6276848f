/*
 * Runnable that moves its pull into AdPullManager's LRU cache when it runs.
 */
package ad.mobo.base.cache;

import ad.mobo.base.api.AdPull;

class CacheTask implements Runnable {
    final AdPull ad;

    CacheTask(ValidCheckScheduler scheduler, AdPull ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        AdPullManager.getInstance().cache(ad);
    }
}

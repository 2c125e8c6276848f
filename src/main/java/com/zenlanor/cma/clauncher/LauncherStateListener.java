/*
 * Ad request callbacks for the launcher in which only closing matters: onClose asks the launcher's
 * interstitial ad to check the purchase state, and success, click and failure are ignored.
 */
package com.zenlanor.cma.clauncher;

import ad.mobo.base.loader.AdRequest;

class LauncherStateListener extends AdRequest.NoEarnListener {
    final Launcher launcher;

    LauncherStateListener(Launcher launcher){
        this.launcher = launcher;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onClick() {
    }

    @Override
    public void onClose() {
        launcher.interstitialAd.checkPurchase();
    }

    @Override
    public void onFailed() {
    }
}

/*
 * Listens for the control center's interstitial ad. Success and failure are only logged. Closing
 * the ad asks the menu's ad loader to prepare the next interstitial.
 */
package com.zenlanor.cma.clauncher.menu;

import android.util.Log;

import ad.mobo.base.loader.AdRequest;

class InterstitialAdCallback extends AdRequest.NoEarnListener {
    final ControlCenterMenu menu;

    InterstitialAdCallback(ControlCenterMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onSuccess() {
        Log.i("IosCustomMenu", "success interstitialManager");
    }

    @Override
    public void onFailed() {
        Log.i("IosCustomMenu", "failed interstitialManager");
    }

    @Override
    public void onClose() {
        menu.menuAdLoader.asInterstitial();
    }

    @Override
    public void onClick() {

    }
}

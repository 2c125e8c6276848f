/*
 * Wires up the music panel once the purchase check reports a purchase. Each of the five touch
 * areas gets its click listener, and a RemoteUpdateListener is stored on the view so the service
 * can receive it when the bind completes. When the check reports no purchase, nothing is attached
 * and the panel ignores taps.
 */
package com.zenlanor.cma.clauncher.menu.controllconter.music;

import android.util.Log;

import com.zenlanor.billing.BillingHelper;

class BillingCallback extends BillingHelper.PurchaseListener {
    final MusicControlView view;

    BillingCallback(MusicControlView musicControlView) {
        super();
        view = musicControlView;
    }

    @Override
    public void onPurchased() {
        // Every listener holds the same view and reads view.state on each tap, so the listeners
        // follow later state changes without being rebuilt.
        view.settingsLayout.setOnClickListener(new SettingsClickListener(view));

        view.launchLayout.setOnClickListener(new LaunchPlayerClickListener(view));

        view.previousLayout.setOnClickListener(new PreviousClickListener(view));

        view.playPauseLayout.setOnClickListener(new PlayPauseClickListener(view));

        view.nextLayout.setOnClickListener(new NextClickListener(view));

        // Any Throwable from creating the listener is logged and updateListener keeps its earlier
        // value, so the service may be handed no listener on the next bind.
        try {
            view.updateListener = new RemoteUpdateListener(view);
        } catch (Throwable t) {
            Log.e(MusicControlView.TAG, "This function is not supported by the mobile phone system,error: "
                    + t.getMessage());
        }
    }

    @Override
    public void onNotPurchased() {
    }
}

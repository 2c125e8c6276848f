/*
 * Receives the fullscreen ad's callbacks for MemoryCleanAdActivity. A successful load marks the ad
 * as ready. Closing the ad either finishes the activity, if the result panel is already visible,
 * or replaces the progress layout with the result panel and close button.
 */
package com.zenlanor.cma.clauncher.memoryclean;

import android.view.View;

import ad.mobo.base.loader.AdRequest;

class AdCallbackAdapter extends AdRequest.NoEarnListener {
    final MemoryCleanAdActivity activity;

    AdCallbackAdapter(MemoryCleanAdActivity a) {
        activity = a;
    }

    @Override
    public void onClose() {
        if (activity.scrollView.getVisibility() == View.VISIBLE) {
            activity.finish();
        } else {
            activity.processLayout.setVisibility(View.GONE);
            activity.scrollView.setVisibility(View.VISIBLE);
            activity.closeButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSuccess() {
        activity.adReady = true;
    }

    @Override
    public void onFailed() {
    }

    @Override
    public void onClick() {
    }
}

/*
 * Holds the privacy activity passed in and calls its finish method on any click, ignoring the
 * clicked view.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;

/**
 * Finishes the privacy screen on click.
 */
class PrivacyFinishListener implements View.OnClickListener {
    final ClauncherPrivacy privacy;
    PrivacyFinishListener(ClauncherPrivacy privacy) {
        this.privacy = privacy;
    }

    @Override
    public void onClick(View view) {
        privacy.finish();
    }
}

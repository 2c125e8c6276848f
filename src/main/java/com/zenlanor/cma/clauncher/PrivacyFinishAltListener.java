/*
 * Keeps the privacy activity it was built with and finishes it on every click, whichever view was
 * tapped.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;

/**
 * Finishes the privacy screen on click.
 */
class PrivacyFinishAltListener implements View.OnClickListener {
    final ClauncherPrivacy privacy;
    PrivacyFinishAltListener(ClauncherPrivacy privacy) {
        this.privacy = privacy;
    }

    @Override
    public void onClick(View view) {
        privacy.finish();
    }
}

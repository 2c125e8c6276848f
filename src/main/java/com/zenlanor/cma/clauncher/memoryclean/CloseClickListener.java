/*
 * Forwards taps on the close button to handleCloseRequest, so a tap follows the same rules as the
 * back key.
 */
package com.zenlanor.cma.clauncher.memoryclean;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final MemoryCleanAdActivity activity;

    CloseClickListener(MemoryCleanAdActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View view) {
        activity.handleCloseRequest();
    }
}

/*
 * Confirm handler for the pro guide activity's ConfirmDialog: confirming restarts the launcher
 * through SystemUtils, using that activity as the context.
 */
package com.zenlanor.cma;

import com.zenlanor.cma.clauncher.dialog.ConfirmDialog;

class GuideCallback implements ConfirmDialog.OnConfirmListener {
    final IOSProGuideActivity outerActivity;

    GuideCallback(IOSProGuideActivity iOSProGuideActivity) {
        this.outerActivity = iOSProGuideActivity;
    }

    @Override
    public void onConfirm() {
        SystemUtils.restartLauncher(outerActivity);
    }
}

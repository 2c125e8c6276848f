/*
 * When run, gives the host's keyguard root, if it has one, a callback that opens the camera
 * through BaseUtil. It then calls KeyguardViewHost2.enterPasswordPage for the host with argument
 * 0.
 */
package com.zenlanor.cma.keyguard.view;

import ad.mobo.base.BaseUtil;

class KeyguardHostTask implements Runnable {
    final KeyguardViewHost2 host;

    KeyguardHostTask(KeyguardViewHost2 keyguardViewHost) {
        host = keyguardViewHost;
    }

    @Override
    public void run() {
        if (this.host.keyguardRoot != null) {
            this.host.keyguardRoot.setRunnable(new Runnable() {
                @Override
                public void run() {
                    BaseUtil.openCamera(host.getContext());
                }
            });
        }
        KeyguardViewHost2.enterPasswordPage(this.host, 0);
    }
}

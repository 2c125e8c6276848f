/*
 * Click handler that branches on the host's password mode. In password mode it waits 100 ms,
 * stores a camera-opening runnable on the keyguard root, and enters the password page. Otherwise
 * it dispatches unlock state 1 directly.
 */
package com.zenlanor.cma.keyguard.view;

import android.view.View;

import ad.mobo.base.BaseUtil;

class HostUnlockClickListener implements View.OnClickListener {
    final KeyguardViewHost2 host;

    HostUnlockClickListener(KeyguardViewHost2 host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (host.passwordMode) {
            host.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (host.keyguardRoot != null) {
                        host.keyguardRoot.setRunnable(new Runnable() {

                            @Override
                            public void run() {
                                BaseUtil.openCamera(host.getContext());
                            }
                        });
                    }
                    KeyguardViewHost2.enterPasswordPage(host, 0);
                }
            }, 100);
        } else {
            // Outside password mode, a null keyguard root makes the click do nothing.
            if (host.keyguardRoot != null) {
                host.keyguardRoot.dispatchUnlock(1);
            }
        }
    }
}

/*
 * When run, sets an empty runnable on the host's keyguard root if it has one. It then always calls
 * enterPasswordPage for the host with 0.
 */
package com.zenlanor.cma.keyguard.view;

class HostDismissTask implements Runnable {
    final KeyguardViewHost2 host;

    HostDismissTask(KeyguardViewHost2 host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (host.keyguardRoot != null) {
            host.keyguardRoot.setRunnable(new Runnable() {

                @Override
                public void run() {
                }
            });
        }
        KeyguardViewHost2.enterPasswordPage(host, 0);
    }
}

/*
 * When run, has the digital lock view's keyguard root dispatch an unlock with state 0.
 */
package com.zenlanor.cma.keyguard.view;

class DigitalLockResetTask implements Runnable {
    final KeyguardDigtalLockView host;

    DigitalLockResetTask(KeyguardDigtalLockView host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.keyguardRoot.dispatchUnlock(0);
    }
}

package com.zenlanor.cma.keyguard.callback;

/**
 * A lock-screen dialog is told when its lock is released and the window goes away.
 */
public interface KeyguardDialogCallback {
    void onHidden();
}

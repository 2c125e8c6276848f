package com.zenlanor.cma.keyguard.lock;

import android.app.KeyguardManager;
import android.content.Context;

/**
 * Keeps the system lock screen out of the way of the replacement lock: before the lock dialog is
 * shown, a system keyguard without a secure lock is disabled again (some systems re-enable it
 * after a while). A secure system keyguard is left alone.
 */
public class KeyguardSettingsHelper {

    private final KeyguardManager keyguardManager;
    private final String tag;
    private KeyguardManager.KeyguardLock keyguardLock;

    /** Throws IllegalStateException when the system offers no keyguard service. */
    public KeyguardSettingsHelper(Context context) {
        keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager == null) {
            throw new IllegalStateException("no keyguard service");
        }
        tag = context.getPackageName() + ".compat";
    }

    public void apply() {
        try {
            if (keyguardManager.isKeyguardSecure()) {
                return;
            }
            if (keyguardLock == null) {
                keyguardLock = keyguardManager.newKeyguardLock(tag);
            }
            keyguardLock.disableKeyguard();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Wraps one KeyguardLock for a context: disableKeyguard lazily gets the KeyguardManager and a lock
 * tagged with the package name, then turns the system lock screen off, and reenableKeyguard turns
 * it back on through that lock. Both skip the change in restricted input mode and only log
 * exceptions.
 */
package com.zenlanor.cma.keyguard;

import android.app.KeyguardManager;
import android.content.Context;

/**
 * @description 设置系统锁屏的类
 */
public class KeyguardLocker {
    private Context context;
    private KeyguardManager keyguardManager;
    private KeyguardManager.KeyguardLock keyguardLock;

    public KeyguardLocker(Context context) {
        this.context = context;
    }

    public void disableKeyguard() {
        try {
            if (keyguardManager == null) {
                keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            }
            if (keyguardLock == null) {
                keyguardLock = keyguardManager.newKeyguardLock(context.getPackageName());
            }
            if (keyguardLock != null) {
                if (!keyguardManager.inKeyguardRestrictedInputMode()) {
                    keyguardLock.disableKeyguard();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing before disableKeyguard has created the lock.
     */
    public void reenableKeyguard() {
        try {
            if (keyguardLock != null) {
                if (!keyguardManager.inKeyguardRestrictedInputMode()) {
                    keyguardLock.reenableKeyguard();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

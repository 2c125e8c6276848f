package com.zenlanor.cma.keyguard.callback;

import com.zenlanor.cma.keyguard.notification.KeyguardNotification;

/**
 * Receives the app notifications that reach the lock screen.
 */
public interface NotificationCallback {
    void dispatchNotification(KeyguardNotification notification);
}

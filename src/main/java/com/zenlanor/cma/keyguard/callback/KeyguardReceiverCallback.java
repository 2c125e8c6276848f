package com.zenlanor.cma.keyguard.callback;

/**
 * A lock-screen window that receives the app notifications of NotificationReceiver.
 */
public interface KeyguardReceiverCallback extends NotificationCallback {
}

/*
 * Passes messages to onMessageReceived only while the weakly held target is still reachable; once
 * it has been collected, messages are dropped silently.
 */
package com.zenlanor.cma.base;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler that holds its target weakly, so pending messages don't leak it.
 */
public abstract class WeakHandler<T> extends Handler {

    private WeakReference<T> targetRef;

    public WeakHandler(T target) {
        targetRef = new WeakReference<>(target);
    }

    @Override
    public final void handleMessage(Message msg) {
        if (targetRef == null) return;
        T targetObject = targetRef.get();
        if (targetObject == null) return;
        onMessageReceived(msg, targetObject);
    }

    /**
     * Called on the handler's thread with a target that is never null.
     */
    public abstract void onMessageReceived(Message msg, T target);
}

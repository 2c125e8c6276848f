/*
 * Forwards every change of the content it is registered for to the listener's onMmsChanged,
 * delivered through the Handler given to the constructor. Changes that arrive before setListener
 * is called are dropped.
 */
package com.zenlanor.cma.keyguard.callback;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Watches the SMS/MMS store, for the unread-message count.
 */
public class KeyguardContentObserver extends ContentObserver {

    private KeyguardObserverCallback listener;

    public KeyguardContentObserver(Handler handler) {
        super(handler);
    }

    public void setListener(KeyguardObserverCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if (listener != null) {
            listener.onMmsChanged();
        }
    }
}

/*
 * Forwards every change of the content it is registered for to the listener's onCallLogChanged,
 * delivered through the Handler given to the constructor. Changes that arrive before setListener
 * are dropped.
 */
package com.zenlanor.cma.keyguard.callback;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Watches the call log, for the missed-call count.
 */
public class CallLogObserver extends ContentObserver {

    private KeyguardObserverCallback listener;

    public CallLogObserver(Handler handler) {
        super(handler);
    }

    public void setListener(KeyguardObserverCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if (listener != null) {
            listener.onCallLogChanged();
        }
    }
}

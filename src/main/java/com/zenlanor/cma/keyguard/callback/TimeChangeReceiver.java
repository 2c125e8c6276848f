package com.zenlanor.cma.keyguard.callback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reports the time tick and time or time-zone changes it is registered for.
 */
public class TimeChangeReceiver extends BroadcastReceiver {

    /** A view that shows the time. */
    public interface TimeListener {
        void onTimeChanged();
    }

    private KeyguardObserverCallback listener;

    public void setListener(KeyguardObserverCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.onTimeChanged();
        }
    }
}

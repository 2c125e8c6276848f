package com.zenlanor.cma.keyguard.callback;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Watches the system settings it is registered for (date format, 12/24 hours).
 */
public class SettingsObserver extends ContentObserver {

    /** A view that follows the date and time settings. */
    public interface KeyguardStateListener {
        void onSettingsChanged();
    }

    private KeyguardObserverCallback listener;

    public SettingsObserver(Handler handler) {
        super(handler);
    }

    public void setListener(KeyguardObserverCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if (listener != null) {
            listener.onSettingsChanged();
        }
    }
}

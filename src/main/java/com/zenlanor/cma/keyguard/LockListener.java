package com.zenlanor.cma.keyguard;

/**
 * Listener callbacks to receive Lock events.
 */
public interface LockListener {
    /**
     * Callbacks for pausing, resuming and dismissing the lock.
     */
    void onPause();
    void onResume();
    void dismiss();
}

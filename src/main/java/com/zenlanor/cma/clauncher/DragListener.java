package com.zenlanor.cma.clauncher;

/**
 * Callback of a DelayedCallbackTimer: the pointer rested long enough.
 */
public interface DragListener {
    void onTimeout(DelayedCallbackTimer timer);
}

package com.zenlanor.cma.clauncher.ringmode;

import android.content.Context;
import android.os.Build;

import java.util.LinkedHashSet;

/**
 * Tracks the silent state. Call init() before isSilent or setSilent, and clearListeners() to
 * release it.
 */
public abstract class RingModeManager {
    protected Context appContext;
    /**
     * Keeps insertion order; adding the same listener twice has no effect.
     */
    private LinkedHashSet<RingModeListener> listeners = new LinkedHashSet<>(6);
    /**
     * Throws instead of returning null, so init fails at once if the service is unavailable.
     */
    protected static  <T> T   getSystemServiceOrThrow(Context context, String str) {
        T oSysServ = (T) context.getSystemService(str);
        if (oSysServ == null) {
            throw new IllegalArgumentException("getSystemService failed by " + str);
        }
        return oSysServ;
    }
    public static RingModeManager create() {
        // API 23 and later use the interruption filter; older devices use the ringer mode.
        return Build.VERSION.SDK_INT >= 23 ? new DndRingMode() : new AudioRingMode();
    }

    protected void notifyListeners(){
        // Read once so every listener gets the same value.
        boolean currentState = isSilent();
        for (RingModeListener listener :  listeners){
            listener.onStateChanged(currentState);
        }
    }

    public void     clearListeners(){
        listeners.clear();
    }

    public void init(Context context){
        appContext = context.getApplicationContext();
    }

    public final boolean    addListener(RingModeListener listener,boolean invokeNow){
        if (listener !=null) {
            boolean b = listeners.add(listener);
            // Only a newly added listener gets the immediate callback.
            if (b && invokeNow) {
                listener.onStateChanged(isSilent());
            }
            return b;
        }
        return false;
    }

    public abstract boolean hasAccess();
    public abstract boolean requestAccess();
    public abstract boolean isSilent();
    public abstract void    setSilent(boolean silence);

    public interface RingModeListener{
        void onStateChanged(boolean currentState);
    }
}

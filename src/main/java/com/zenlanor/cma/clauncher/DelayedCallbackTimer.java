/*
 * A one-shot timeout that calls a DragListener's onTimeout once a deadline has passed, using a
 * Handler created on the constructing thread. start only moves the deadline and keeps at most one
 * run pending. When that run fires before a deadline that was pushed later, it posts itself again
 * for the remaining time. reset zeroes the deadline, so a run that is already pending ends without
 * calling back.
 */
package com.zenlanor.cma.clauncher;

import android.os.Handler;
import android.os.SystemClock;

public class DelayedCallbackTimer implements Runnable {
    private Handler handler;
    private DragListener callback;
    private boolean scheduled;
    
    private long deadline;
    private boolean running = false;
    
    public DelayedCallbackTimer() {
        handler = new Handler();
    }
    
    @Override
    public void run() {
        scheduled = false;
        
        // A zero deadline means reset was called after scheduling, so this run just ends.
        if(deadline != 0){
            long now = SystemClock.uptimeMillis();
            
            if(deadline > now){
                // deadline was pushed back; reschedule for the remaining time
                handler.postDelayed(this, Math.max(0, deadline - now));
                scheduled = true;
                
            } else {
                running = false;
                if(callback != null) {
                    callback.onTimeout(this);
                }
            }
        }
    }
    
    public void setCallback(DragListener callback) {
        this.callback = callback;
    }
    
    public void reset() {
        this.deadline = 0;
        this.running = false;
    }
    
    public void start(long delay) {
        long now = SystemClock.uptimeMillis();
        
        // If a run is already pending, only the deadline changes. For example, start(500) at
        // t=1000 and start(500) again at t=1300: the run at 1500 sees deadline 1800 and reposts
        // for 300 ms.
        running = true;
        deadline = now + delay;
        
        // schedule if not already
        if(!scheduled) {
            handler.postDelayed(this, deadline - now);
            scheduled = true;
        }
    }
    
    public boolean isRunning() {
        return running;
    }
}

package com.zenlanor.cma.keyguard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zenlanor.cma.keyguard.DelayedTaskScheduler;
import com.zenlanor.cma.keyguard.callback.BatteryChangeReceiver;
import com.zenlanor.cma.keyguard.callback.SettingsObserver;
import com.zenlanor.cma.keyguard.callback.TimeChangeReceiver;
import com.zenlanor.cma.keyguard.notification.KeyguardNotification;

/**
 * Base of the lock-screen view put in a lock window (KeyguardActivityImpl, KeyguardDialog). The
 * window gives it its DelayedTaskScheduler: unlocking cancels the lock with a state (1 also
 * opens the camera), a task to run once unlocked is scheduled with it. Time, settings and battery
 * events reach it through the listener interfaces; a view that shows them overrides those.
 */
public abstract class KeyguardViewBase extends FrameLayout implements SettingsObserver.KeyguardStateListener,
        TimeChangeReceiver.TimeListener, BatteryChangeReceiver.BatteryListener {

    private DelayedTaskScheduler keyguardUnlock;
    protected boolean adEnabled = true;

    public KeyguardViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIKeyguardUnlock(DelayedTaskScheduler unlock) {
        this.keyguardUnlock = unlock;
    }

    public abstract void onPause();

    public abstract void onResume();

    public abstract void refreshAd();

    public abstract void resetTouchState();

    public abstract void reset();

    public abstract void onScreenStateChanged(boolean on, int reason);

    public abstract void dismiss();

    public abstract void onVisible();

    public abstract void onMsgCoverChanged(boolean enabled);

    public abstract void handleNotification(KeyguardNotification notification);

    /** Notifications may come from any thread; they are handled on the view's thread. */
    public void dispatchNotification(final KeyguardNotification notification) {
        post(new Runnable() {
            @Override
            public void run() {
                handleNotification(notification);
            }
        });
    }

    /** Closes the lock; state 1 opens the camera as well. */
    public void dispatchUnlock(int state) {
        if (keyguardUnlock != null) {
            keyguardUnlock.cancelTask(state);
        }
    }

    /** An unlock gesture finished. */
    public void unlock(int state) {
        dispatchUnlock(state);
    }

    /** Closes the lock and runs the task afterwards. */
    public int scheduleTask(int tag, Runnable task) {
        return keyguardUnlock != null ? keyguardUnlock.scheduleTask(tag, task) : 0;
    }

    /** The lock-screen host reports that it shows no ad. */
    public void setAdEnabled(boolean enabled) {
        adEnabled = enabled;
    }

    @Override
    public void onSettingsChanged() {
    }

    @Override
    public void onTimeChanged() {
    }

    @Override
    public void onBatteryChanged(boolean charging, int level) {
    }
}

package com.zenlanor.cma.keyguard.view;

import android.content.ContentValues;
import android.content.Context;
import android.provider.CallLog;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.zenlanor.cma.keyguard.DelayedTaskScheduler;

/**
 * Parent page of the old notification-list lock screen (KeyguardViewHost). It fades its other
 * children while the host is dragged, unlocks through the window's scheduler and clears the
 * missed-call mark when that row is swiped away.
 */
@Deprecated
public class KeyguardViewDefault extends FrameLayout {

    private DelayedTaskScheduler keyguardUnlock;
    private boolean drawerDragging;
    private boolean unlockDragging;

    public KeyguardViewDefault(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIKeyguardUnlock(DelayedTaskScheduler unlock) {
        this.keyguardUnlock = unlock;
    }

    public void setDrawerDragging(boolean dragging) {
        drawerDragging = dragging;
    }

    public void setUnlockDragging(boolean dragging) {
        unlockDragging = dragging;
    }

    /** Alpha of everything but the dragged host; values outside 0..1 are clamped. */
    public void setContentAlpha(float alpha) {
        float a = Math.max(0f, Math.min(1f, alpha));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof KeyguardViewHost)) {
                child.setAlpha(a);
            }
        }
    }

    public void unlock(int state) {
        if (keyguardUnlock != null) {
            keyguardUnlock.cancelTask(state);
        }
    }

    /** The missed calls were seen: they lose their "new" mark in the call log. */
    public void onMissedCallDismissed() {
        try {
            ContentValues values = new ContentValues();
            values.put(CallLog.Calls.NEW, 0);
            getContext().getContentResolver().update(CallLog.Calls.CONTENT_URI, values,
                    CallLog.Calls.TYPE + "=" + CallLog.Calls.MISSED_TYPE + " AND " + CallLog.Calls.NEW + "=1", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Only the default SMS app may mark messages read, so the row is just removed. */
    public void onMessageDismissed() {
    }
}

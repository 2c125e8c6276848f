package com.zenlanor.cma.keyguard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.keyguard.DelayedTaskScheduler;
import com.zenlanor.cma.keyguard.info.DateTimeText;
import com.zenlanor.cma.keyguard.notification.KeyguardNotification;

/**
 * The default page of the lock screen (layout keyguard_view_default2). It holds the
 * KeyguardViewHost2 that does the unlock gestures and passes the page's life-cycle to it.
 */
public class KeyguardViewDefault2 extends FrameLayout {

    private KeyguardViewHost2 host;
    private DelayedTaskScheduler keyguardUnlock;

    public KeyguardViewDefault2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        host = (KeyguardViewHost2) findViewById(R.id.keyguard_host);
        updateTime();
    }

    /** The clock, the date and, mornings and evenings, a greeting. */
    public void updateTime() {
        Context context = getContext();
        ((TextView) findViewById(R.id.keyguard_time)).setText(DateTimeText.formatTime(context));
        ((TextView) findViewById(R.id.keyguard_date)).setText(DateTimeText.formatWeekday(context) + ", "
                + DateTimeText.formatDate(context));
        ((TextView) findViewById(R.id.keyguard_greeting)).setText(DateTimeText.getGreeting(context));
    }

    public KeyguardViewHost2 getHost() {
        return host;
    }

    public void setIKeyguardUnlock(DelayedTaskScheduler unlock) {
        this.keyguardUnlock = unlock;
    }

    public void onPause() {
        host.onPause();
    }

    public void onResume() {
        host.onResume();
    }

    /** The page goes back to its resting position. */
    public void resetState() {
        host.reset();
    }

    public void refreshAd() {
        host.refreshAd();
    }

    /** The lock is shown again: the page starts from its resting position. */
    public void onVisible() {
        host.reset();
    }

    public void handleNotification(KeyguardNotification notification) {
        host.handleNotification(notification);
    }

    public void unlock(int state) {
        if (keyguardUnlock != null) {
            keyguardUnlock.cancelTask(state);
        }
    }
}

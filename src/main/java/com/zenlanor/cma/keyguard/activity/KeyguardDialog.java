package com.zenlanor.cma.keyguard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.keyguard.DelayedTaskScheduler;
import com.zenlanor.cma.keyguard.KeyguardService;
import com.zenlanor.cma.keyguard.notification.KeyguardNotification;
import com.zenlanor.cma.keyguard.view.KeyguardViewBase;

import ad.mobo.base.BaseUtil;

/**
 * The lock screen as shown by KeyguardService: an overlay dialog holding the lock-screen view.
 * The view unlocks through this dialog (cancelTask; tag 1 also opens the camera) or hands over a
 * task to run once unlocked (scheduleTask). Unlocking goes through the service, which hides the
 * dialog and shows it again when another app comes to the front.
 */
public class KeyguardDialog extends KeyguardReceiverDialog implements DelayedTaskScheduler {

    private final KeyguardViewBase keyguardView;
    private final Handler handler = new Handler();

    public KeyguardDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.keyguard_activity);
        keyguardView = (KeyguardViewBase) findViewById(R.id.view_keyguard);
        keyguardView.setIKeyguardUnlock(this);
    }

    @Override
    public void show() {
        super.show();
        onKeyguardShown();
    }

    /** The view stops its touch and animation work while the dialog is hidden. */
    public void pauseKeyguard() {
        keyguardView.onPause();
    }

    public void resumeKeyguard() {
        keyguardView.onResume();
        keyguardView.onVisible();
    }

    /** Closes the dialog for good. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        if (isShowing()) {
            dismiss();
        }
    }

    private void unlock() {
        // The system lock screen, where one is still up, goes away with this one.
        getContext().startActivity(new Intent(getContext(), KeyguardDismissActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        if (KeyguardService.instance != null) {
            KeyguardService.instance.unlock();
        } else if (isShowing()) {
            hide();
            pauseKeyguard();
        }
    }

    @Override
    public int scheduleTask(int tag, Runnable task) {
        unlock();
        if (task != null) {
            handler.post(task);
        }
        return 0;
    }

    @Override
    public int cancelTask(int tag) {
        unlock();
        if (tag == 1) {
            BaseUtil.openCamera(getContext());
        }
        return 0;
    }

    @Override
    public void dispatchNotification(KeyguardNotification notification) {
        keyguardView.dispatchNotification(notification);
    }

    @Override
    public void onSettingsChanged() {
        keyguardView.onSettingsChanged();
    }

    @Override
    public void onTimeChanged() {
        keyguardView.onTimeChanged();
    }

    @Override
    public void onBatteryChanged(boolean charging, int level) {
        keyguardView.onBatteryChanged(charging, level);
    }

    /** The dialog shows no message or call counts. */
    @Override
    public void onMmsChanged() {
    }

    @Override
    public void onCallLogChanged() {
    }

    @Override
    public void onKeyguardShown() {
        resumeKeyguard();
    }

    @Override
    public void onKeyguardHidden() {
        pauseKeyguard();
    }

    @Override
    public void onHidden() {
        onKeyguardHidden();
    }
}

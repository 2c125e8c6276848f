package com.zenlanor.cma.keyguard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.keyguard.DelayedTaskScheduler;
import com.zenlanor.cma.keyguard.KeyguardService;
import com.zenlanor.cma.keyguard.loader.AppInfoLoader;
import com.zenlanor.cma.keyguard.lock.KeyguardUtils;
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
    private final Handler taskHandler = new Handler();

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
        taskHandler.removeCallbacksAndMessages(null);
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
            taskHandler.post(task);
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

    /**
     * Missed calls (102) or unread messages (103) are counted again; the answer becomes the
     * list entry of the phone or the SMS app, removed when the count is 0.
     */
    private void load(int what) {
        if (KeyguardUtils.isFeatureSupported(getContext())) {
            new AppInfoLoader(getContext(), what, handler).execute(new Long[0]);
        }
    }

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            boolean calls = msg.what == AppInfoLoader.RESULT_CALLS;
            if (!calls && msg.what != AppInfoLoader.RESULT_MESSAGES) {
                return;
            }
            KeyguardNotification n = new KeyguardNotification();
            n.packageName = calls ? KeyguardUtils.getCallPackage() : KeyguardUtils.getSmsPackage();
            n.kind = calls ? 101 : 100;
            if (calls) {
                AppInfoLoader.AppInfoResult r = (AppInfoLoader.AppInfoResult) msg.obj;
                n.count = r.count;
                n.text = r.message;
                n.timestamp = r.time;
            } else {
                AppInfoLoader.MmsEntry r = (AppInfoLoader.MmsEntry) msg.obj;
                n.count = r.count;
                n.text = r.message;
                n.timestamp = r.time;
            }
            n.type = n.count > 0 ? 1 : 2;
            n.title = getContext().getString(calls ? R.string.keyguard_missed_calls : R.string.keyguard_unread_messages);
            n.icon = getContext().getResources().getDrawable(calls ? R.drawable.keyguard_icon_call : R.drawable.keyguard_icon_phone);
            dispatchNotification(n);
        }
    };

    @Override
    public void onMmsChanged() {
        load(AppInfoLoader.LOAD_MESSAGES);
    }

    @Override
    public void onCallLogChanged() {
        load(AppInfoLoader.LOAD_CALLS);
    }

    @Override
    public void onKeyguardShown() {
        resumeKeyguard();
        keyguardView.refreshAd();
        load(AppInfoLoader.LOAD_CALLS);
        load(AppInfoLoader.LOAD_MESSAGES);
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

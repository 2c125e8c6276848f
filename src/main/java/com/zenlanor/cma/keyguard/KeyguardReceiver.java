package com.zenlanor.cma.keyguard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.zenlanor.cma.charge.ChargeHelper;
import com.zenlanor.cma.keyguard.lock.KeyguardUtils;

/**
 * The lock service's receiver for screen and phone events. When the screen goes off a fresh lock
 * dialog is shown (none when neither the lock nor the charge screen is on), so it is there when
 * the screen comes back. A ringing or active call, an outgoing call and a
 * device-policy change are passed to the callback, which moves the lock out of the way.
 */
public class KeyguardReceiver extends BroadcastReceiver {

    public interface KeyguardReceiverCallback {
        void onSystemEvent();
    }

    private final KeyguardReceiverCallback callback;

    public KeyguardReceiver(KeyguardReceiverCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent != null ? intent.getAction() : null;
        if (action == null) {
            return;
        }
        KeyguardService service = KeyguardService.instance;
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            if (service == null) {
                return;
            }
            // A dialog hidden by an unlock or a call still counts as showing, so it is replaced
            // by a fresh one.
            KeyguardService.dismissLockDialog(service);
            if (KeyguardUtils.isLockEnabled(context) || ChargeHelper.isCharging(context)) {
                KeyguardService.showLockDialog(service);
            }
        } else if (Intent.ACTION_NEW_OUTGOING_CALL.equals(action)
                || "android.app.action.DEVICE_POLICY_MANAGER_STATE_CHANGED".equals(action)) {
            callback.onSystemEvent();
        } else if (action.startsWith("android.intent.action.PHONE_STATE")
                || "android.intent.action.DUAL_PHONE_STATE".equals(action)) {
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            if (TelephonyManager.EXTRA_STATE_RINGING.equals(state) || TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
                callback.onSystemEvent();
            }
        }
    }
}

package com.zenlanor.cma.keyguard.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The keypad of the password settings. When the callback allows a confirm step the PIN is typed
 * twice and both entries must match (setting a PIN); otherwise the entry is checked against the
 * stored PIN (removing it). A match calls onPasswordConfirmed, the confirm key on empty input
 * calls onCancel.
 */
public class KeyguardViewPasswordSetting extends KeyguardViewPasswordFrame {

    public interface PasswordConfigCallback {
        void onPasswordConfirmed();

        void onCancel();

        boolean allowsConfirmStep();
    }

    private PasswordConfigCallback callback;

    public KeyguardViewPasswordSetting(Context context) {
        this(context, null);
    }

    public KeyguardViewPasswordSetting(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyguardPasswordConfig(PasswordConfigCallback callback) {
        this.callback = callback;
    }

    @Override
    boolean isSetupMode() {
        return callback == null || callback.allowsConfirmStep();
    }

    @Override
    void onPasswordMatched() {
        if (callback != null) {
            callback.onPasswordConfirmed();
        }
    }

    @Override
    void onEmptyConfirm() {
        if (callback != null) {
            callback.onCancel();
        }
    }
}

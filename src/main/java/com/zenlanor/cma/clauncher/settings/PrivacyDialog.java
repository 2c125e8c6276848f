package com.zenlanor.cma.clauncher.settings;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.clauncher.R;

/**
 * Asks for the 4-digit privacy password (the PIN of the hidden-apps area).
 * <p>
 * By default it checks the stored password: a correct one asks the dismiss checker, if one is
 * set, and closes when it agrees. In alternate mode ({@link #showAlternateMode()}) it sets a new
 * password instead: the current one first (when one is stored), then the new one twice.
 */
public class PrivacyDialog extends Dialog implements View.OnClickListener {

    /** Decides, after a correct password, whether the dialog may close. */
    public interface PrivacyChecker {
        boolean check();
    }

    static final int PIN_LENGTH = 4;

    static final int STEP_VERIFY = 0;
    static final int STEP_CURRENT = 1;
    static final int STEP_NEW = 2;
    static final int STEP_CONFIRM = 3;

    private final TextView titleView;
    private final TextView messageView;
    private final EditText inputView;
    private PrivacyChecker checker;
    private boolean alternateMode;
    private int step = STEP_VERIFY;
    private String newPin;

    public PrivacyDialog(Activity activity, ViewGroup container) {
        super(activity, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        View content = LayoutInflater.from(activity).inflate(R.layout.privacy_dialog, container, false);
        setContentView(content);
        titleView = (TextView) content.findViewById(R.id.privacy_dialog_title);
        messageView = (TextView) content.findViewById(R.id.privacy_dialog_message);
        inputView = (EditText) content.findViewById(R.id.privacy_dialog_input);
        content.findViewById(R.id.privacy_dialog_ok).setOnClickListener(this);
        content.findViewById(R.id.privacy_dialog_cancel).setOnClickListener(this);
    }

    /** Switches to setting a new password; takes effect from the start. */
    public void showAlternateMode() {
        alternateMode = true;
        restart();
    }

    public void setDismissChecker(PrivacyChecker checker) {
        this.checker = checker;
    }

    @Override
    protected void onStart() {
        super.onStart();
        restart();
    }

    private void restart() {
        newPin = null;
        if (!alternateMode) {
            setStep(STEP_VERIFY);
        } else if (TextUtils.isEmpty(PreferencesManager.getInstance().getPrivacyPassword())) {
            setStep(STEP_NEW);
        } else {
            setStep(STEP_CURRENT);
        }
        showMessage(0);
    }

    private void setStep(int step) {
        this.step = step;
        inputView.setText("");
        switch (step) {
            case STEP_CURRENT:
                titleView.setText(R.string.privacy_dialog_title_current);
                break;
            case STEP_NEW:
                titleView.setText(R.string.privacy_dialog_title_new);
                break;
            case STEP_CONFIRM:
                titleView.setText(R.string.privacy_dialog_title_confirm);
                break;
            default:
                titleView.setText(R.string.privacy_dialog_title_verify);
                break;
        }
    }

    private void showMessage(int resId) {
        if (resId == 0) {
            messageView.setVisibility(View.INVISIBLE);
        } else {
            messageView.setText(resId);
            messageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.privacy_dialog_cancel) {
            dismiss();
            return;
        }
        String pin = inputView.getText().toString();
        if (pin.length() != PIN_LENGTH || !TextUtils.isDigitsOnly(pin)) {
            inputView.setText("");
            showMessage(R.string.privacy_dialog_format);
            return;
        }
        String stored = PreferencesManager.getInstance().getPrivacyPassword();
        switch (step) {
            case STEP_VERIFY:
                if (pin.equals(stored)) {
                    if (checker == null || checker.check()) {
                        dismiss();
                    }
                } else {
                    inputView.setText("");
                    showMessage(R.string.privacy_dialog_wrong);
                }
                break;
            case STEP_CURRENT:
                if (pin.equals(stored)) {
                    setStep(STEP_NEW);
                    showMessage(0);
                } else {
                    inputView.setText("");
                    showMessage(R.string.privacy_dialog_wrong);
                }
                break;
            case STEP_NEW:
                newPin = pin;
                setStep(STEP_CONFIRM);
                showMessage(0);
                break;
            case STEP_CONFIRM:
                if (pin.equals(newPin)) {
                    PreferencesManager.getInstance().setPrivacyPassword(pin);
                    Toast.makeText(getContext(), R.string.privacy_dialog_saved, Toast.LENGTH_SHORT).show();
                    dismiss();
                } else {
                    // Both entries must be typed again.
                    newPin = null;
                    setStep(STEP_NEW);
                    showMessage(R.string.privacy_dialog_mismatch);
                }
                break;
            default:
                break;
        }
    }
}

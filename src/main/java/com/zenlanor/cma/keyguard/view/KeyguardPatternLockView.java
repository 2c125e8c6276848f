/*
 * Pattern lock page whose behaviour depends on a mode. SETTING saves a new pattern once it is
 * drawn twice identically, LOCK checks drawn patterns against the stored password, and
 * VERIFICATION reports the check result to a callback. Both setPatternLockType and onFinishInflate
 * call updateListener, which attaches the listener for the current mode, so the mode can be set
 * before or after inflation. NONE, or no mode, attaches nothing. Wrong entries clear the pattern
 * and shake the message text. In LOCK mode, a match posts a delayed reset task when a root has
 * been set.
 */
package com.zenlanor.cma.keyguard.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.nineoldandroids.animation.ObjectAnimator;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.keyguard.lock.KeyguardFlags;

public class KeyguardPatternLockView extends KeyguardViewPasswordFrame {

    public static enum PatternLockType {
        /**
         * The constructor ignores its argument, so these numbers are not kept anywhere.
         */
        NONE(0), SETTING(1), LOCK(2), VERIFICATION(3);

        PatternLockType(int value) {
        }
    }

    public static interface SettingsCallback {
        public void onSuccess();

        public void onFailure();
    }

    public static interface VerificationCallback {
        public void onSuccess();

        public void onFailure();
    }

    /**
     * translationX keyframes in pixels: the message swings 60 left and right three times and ends
     * at 0, played over 300 ms.
     */
    private float[] shakeOffsets2 = { -60, 0, 60, 0, -60, 0, 60, 0, -60, 0, 60, 0 };

    private KeyguardViewPasswordPatternView patternView;

    private TextView messageView2;

    /**
     * First pattern drawn in SETTING mode. When it is empty, the next pattern counts as a first
     * entry; otherwise the next pattern counts as the confirmation.
     */
    private String firstPattern;

    private PatternLockType patternLockType;

    private VerificationCallback verificationCallback;

    private SettingsCallback settingsCallback;

    KeyguardViewRoot keyguardRoot;

    private KeyguardViewPasswordPatternView.OnCompleteListener verificationListener =
            new KeyguardViewPasswordPatternView.OnCompleteListener() {

        @Override
        public void onComplete(String pattern) {
            // Empty patterns are ignored and trigger neither callback.
            if (!TextUtils.isEmpty(pattern)) {
                boolean result = KeyguardFlags.checkPassword(
                        KeyguardPatternLockView.this.getContext(), pattern);
                if (result) {
                    if (verificationCallback != null) {
                        verificationCallback.onSuccess();
                    }
                } else {
                    if (verificationCallback != null) {
                        verificationCallback.onFailure();
                    }
                }
            }
        }
    };

    private KeyguardViewPasswordPatternView.OnCompleteListener settingListener =
            new KeyguardViewPasswordPatternView.OnCompleteListener() {

        @Override
        public void onComplete(String pattern) {
            if (!TextUtils.isEmpty(pattern)) {
                // Two-step setup: the first entry is stored, the view is cleared and a confirm
                // prompt is shown, then the second entry must equal it. For example, 1-2-3 then
                // 1-2-3 saves the pattern, while 1-2-3 then 1-2-4 discards both entries, shakes
                // the message and starts over.
                if (TextUtils.isEmpty(firstPattern)) {
                    firstPattern = pattern;
                    messageView2.setText(getResources()
                            .getString(R.string.keyguard_password_confirm));
                    patternView.clearPattern();
                } else {
                    if (firstPattern.equals(pattern)) {
                        // Saves the lock style before the pattern itself, then notifies the
                        // callback.
                        KeyguardFlags.setLockStyle(getContext(), KeyguardFlags.LockStyle.PATTERN);
                        KeyguardFlags.setPassword(getContext(), pattern);
                        if (settingsCallback != null) {
                            settingsCallback.onSuccess();
                        }
                    } else {
                        // Clearing firstPattern makes the next entry start over as a first entry.
                        firstPattern = null;
                        patternView.clearPattern();
                        if (messageView2 != null) {
                            ObjectAnimator animatorSet = ObjectAnimator.ofFloat(messageView2,
                                    "translationX", shakeOffsets2);
                            animatorSet.setDuration(300L);
                            animatorSet.start();
                        }
                        messageView2.setText(getResources()
                                .getString(R.string.keyguard_password_pattern_message));
                        if (settingsCallback != null) {
                            settingsCallback.onFailure();
                        }
                    }
                }
            }
        }
    };

    private KeyguardViewPasswordPatternView.OnCompleteListener lockListener =
            new KeyguardViewPasswordPatternView.OnCompleteListener() {

        @Override
        public void onComplete(String pattern) {
            if (TextUtils.isEmpty(pattern))
                return;

            // A match hands off to onPasswordMatched. A miss only clears the pattern and shakes
            // the message, leaving the stored password unchanged.
            boolean result = KeyguardFlags.checkPassword(KeyguardPatternLockView.this.getContext(),
                    pattern);
            if (result) {
                onPasswordMatched();
            } else {
                patternView.clearPattern();
                if (messageView2 != null) {
                    ObjectAnimator animatorSet = ObjectAnimator.ofFloat(messageView2, "translationX",
                            shakeOffsets2);
                    animatorSet.setDuration(300L);
                    animatorSet.start();
                }
            }
        }
    };

    /**
     * Runs whenever the mode or the pattern view changes, because the listener depends on both.
     * While the pattern view is null nothing is attached.
     */
    private void updateListener() {
        if (patternView != null) {
            if (patternLockType == PatternLockType.SETTING) {
                patternView.setOnCompleteListener(settingListener);
            } else if (patternLockType == PatternLockType.LOCK) {
                patternView.setOnCompleteListener(lockListener);
            } else if (patternLockType == PatternLockType.VERIFICATION) {
                patternView.setOnCompleteListener(verificationListener);
            }
        }
    }

    public PatternLockType getPatternLockType() {
        return patternLockType;
    }

    public KeyguardPatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyguardPatternLockView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        // Views are looked up after inflation, then updateListener attaches the listener for any
        // mode that was set before this point.
        patternView = (KeyguardViewPasswordPatternView) findViewById(R.id.keyguard_setup_pattern_view);
        messageView2 = (TextView) findViewById(R.id.keyguard_message_view2);

        updateListener();
    }

    public void setKeyguardUnlock(KeyguardViewRoot root) {
        keyguardRoot = root;
    }

    public void setPatternLockType(PatternLockType type) {
        patternLockType = type;
        updateListener();
    }

    public void setSettingsCallback(SettingsCallback settingsCallback) {
        this.settingsCallback = settingsCallback;
    }

    @Override
    boolean isSetupMode() {
        return false;
    }

    public void setVerificationCallback(VerificationCallback callback) {
        this.verificationCallback = callback;
    }

    @Override
    void onEmptyConfirm() {
        // Unlike the digit page, this also calls reset afterwards, which clears the drawn pattern
        // and restores the default prompt.
        resetInput();
        ViewParent parent = getParent();
        if (parent instanceof ViewPager) {
            ((ViewPager) parent).setCurrentItem(1, true);
        }
        reset();
    }

    @Override
    void onPasswordMatched() {
        // Posts the reset task 150 ms later, and only when a root has been set.
        if (keyguardRoot != null) {
            postDelayed(new PatternLockResetTask(this),
                    150L);
        }
    }

    /**
     * Clears the drawn pattern and restores the default prompt. firstPattern is left as is, so a
     * setup that has reached its confirm step stays there.
     */
    public void reset() {
        if (patternView != null) {
            patternView.clearPattern();
        }
        if (messageView2 != null) {
            messageView2.setText(getResources()
                    .getString(R.string.keyguard_password_pattern_message));
        }
    }
}

/*
 * Drives a four-digit lock screen on top of the digit buffer. onFinishInflate binds the keypad,
 * dot indicators and buttons, then registers itself as the input listener, so each buffer change
 * refreshes the dots and buttons. Clicks and length updates rely on that binding having run first.
 * Once the fourth digit is in, a check is scheduled 150 ms later: in setup mode it stores a first
 * entry and accepts only a matching retype, and otherwise it asks KeyguardFlags.checkPassword.
 * Subclasses decide what a match, setup mode and an empty confirm mean.
 */
package com.zenlanor.cma.keyguard.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenlanor.cma.keyguard.lock.KeyguardFlags;

import java.util.Arrays;
import java.util.List;

import com.nineoldandroids.animation.ObjectAnimator;
import com.zenlanor.cma.clauncher.R;

public abstract class KeyguardViewPasswordFrame extends KeyguardViewPasswordBase implements View.OnClickListener,
        KeyguardViewPasswordBase.InputListener, ViewPager.OnPageChangeListener {

    protected TextView messageView;
    private TextView hintView;
    private TextView clearButton;
    private TextView confirmButton;
    private View shakeTarget;

    public KeyguardViewPasswordFrame(Context context) {
        this(context, null);
    }

    public KeyguardViewPasswordFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Keyframes for translationX in pixels: swings of ±60 that return to 0, repeated three times
     * over 300 ms.
     */
    private float[] shakeOffsets =
            new float[] {-60f, 0, 60f, 0, -60f, 0, 60f, 0, -60f, 0, 60f, 0};

    private boolean isValidPassword(String p) {
        if (TextUtils.isEmpty(p)) {
            return false;
        }
        // Only a four-character string passes; any partial buffer produces longer text because of
        // its "-1" slots.
        return p.length() == 4;
    }

    private boolean maybeVerifyAfterDelay() {
        // Position 3 means all four slots are filled; the return value tells onClick that the
        // buffer was already full.
        boolean verify = position.get() == 3;
        if (verify) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Rechecks after the delay because a clear, a delete or a pager drag may have
                    // shortened the input in between.
                    if (position.get() != 3) {
                        return;
                    }
                    boolean success;
                    if (isSetupMode()) {
                        // Step 0 stores the first entry and clears the buffer for the retype. Step
                        // 1 compares the two entries, and a mismatch drops the stored entry and
                        // restarts at step 0 with an error hint and a shake.
                        if(setupStep == 0) {
                            firstPassword = getPasswordString();
                            clearPassword();
                            messageView.setText(R.string.password_retype_password);
                            setupStep = 1;
                        } else if(setupStep == 1) {
                            success = false;
                            if (isSetupMode()) {
                                String password = getPasswordString();
                                if (isValidPassword(password) && isValidPassword(firstPassword) && password.equals(firstPassword)) {
                                    success = true;
                                }
                            }
                            if(success) {
                                onPasswordMatched();
                            } else {
                                firstPassword = null;
                                clearPassword();
                                messageView.setText(R.string.password_enter_password);
                                hintView.setText(R.string.password_set_incorrect);
                                setupStep = 0;
                                showShakeAnimation();
                            }
                        }
                    } else {
                        success = false;
                        if (position.get() == 3) {
                            String password = getPasswordString();
                            // Outside setup, a wrong entry clears the input and shakes; a right
                            // one goes to the subclass.
                            success = KeyguardFlags.checkPassword(getContext(), password);
                        }
                        if (success) {
                            onPasswordMatched();
                        } else {
                            showShakeAnimation();
                        }
                    }
                }
            }, 150);
        }
        return verify;
    }

    abstract void onPasswordMatched();

    abstract boolean isSetupMode();

    abstract void onEmptyConfirm();

    private void showShakeAnimation() {
        // Clearing also notifies the listener, so the dots and buttons reset before the hint
        // appears.
        clearPassword();
        if (hintView != null) {
            hintView.setVisibility(View.VISIBLE);
        }
        if (shakeTarget != null) {
            ObjectAnimator shakeAnimator =
                    ObjectAnimator.ofFloat(shakeTarget, "translationX", shakeOffsets);
            shakeAnimator.setDuration(300L);
            shakeAnimator.start();
        }
    }

    private void hideHint() {
        if (hintView != null) {
            hintView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.keyguard_view_password_cancel:
                clearPassword();
                updateConfirmButtons(false);
                break;
            case R.id.keyguard_view_password_delete:
                // The button bound as confirmButton calls onEmptyConfirm when there is no input
                // and otherwise deletes the last digit. Afterwards its label follows whether any
                // input remains.
                if (position.get() == -1) {
                    onEmptyConfirm();
                } else {
                    deleteLast();
                }
                updateConfirmButtons(position.get() != -1);
                break;
            default:
                // If the buffer is already full, the tap only schedules another check and adds no
                // digit. Otherwise the index in digitViewIds is the digit value, so R.id.digit_7
                // appends 7. The second call starts the check if that digit completed the entry.
                if (!maybeVerifyAfterDelay()) {
                    hideHint();
                    int id = v.getId();
                    List<Integer> viewIds = Arrays.asList(digitViewIds);
                    if (viewIds != null) {
                        int digit = viewIds.indexOf(id);
                        if (digit != -1) {
                            addDigit(digit);
                            maybeVerifyAfterDelay();
                        }
                    }
                }
        }
    }

    private void updateConfirmButtons(boolean isHaveInput) {
        if (confirmButton != null) {
            if (isHaveInput) {
                confirmButton.setText(R.string.password_ok);
            } else {
                confirmButton.setText(R.string.password_confirm_empty);
            }
        }
        if (!isHaveInput) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onInputLengthChanged(int length) {
        // A length outside 0–4 leaves the dots unchanged but still updates the buttons. For
        // example, length 2 selects dots 0 and 1.
        if (length >= 0 && length <= 4) {
            for (int i = 0; i < dotViewIds.length; i++) {
                dotViews[i].setSelected((i < length));
            }
        }
        updateConfirmButtons(length > 0);
    }

    private final Integer[] digitViewIds = new Integer[] {
            R.id.digit_0, R.id.digit_1, R.id.digit_2,
            R.id.digit_3, R.id.digit_4, R.id.digit_5,
            R.id.digit_6, R.id.digit_7, R.id.digit_8, R.id.digit_9,};

    private View[] digitViews = new View[10];

    private final Integer[] dotViewIds = new Integer[] {
            R.id.keyguard_view_password_dot_0,
            R.id.keyguard_view_password_dot_1,
            R.id.keyguard_view_password_dot_2,
            R.id.keyguard_view_password_dot_3};

    private View[] dotViews = new View[4];

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        clearButton = (TextView) findViewById(R.id.keyguard_view_password_cancel);
        confirmButton = (TextView) findViewById(R.id.keyguard_view_password_delete);

        clearButton.setOnClickListener(this);
        clearButton.setVisibility(View.GONE);
        confirmButton.setOnClickListener(this);

        messageView = (TextView) findViewById(R.id.keyguard_view_password_label);
        hintView = (TextView) findViewById(R.id.keyguard_view_password_hint);
        hintView.setVisibility(View.INVISIBLE);
        shakeTarget = findViewById(R.id.keyguard_view_password_body);

        // password input panel
        AssetManager assetsManager = getResources().getAssets();
        Typeface.createFromAsset(assetsManager, "font/keyguard_time.ttf");

        for (int i = 0, length = digitViewIds.length; i < length; i++) {
            // Each digit id must exist in the inflated layout as a LinearLayout for the cast and
            // the listener setup to succeed.
            LinearLayout view = (LinearLayout) findViewById(digitViewIds[i]);

            view.setOnClickListener(this);

            digitViews[i] = view;
        }

        for (int i = 0, length = dotViewIds.length; i < length; i++) {
            View view = findViewById(dotViewIds[i]);
            dotViews[i] = view;
        }

        // Registering last ensures the dot views are filled in before onInputLengthChanged can
        // read them.
        setInputPasswordListener(this);
    }

    /**
     * Setup progress: 0 waits for the first entry and 1 waits for the retype, which isFirstStep
     * exposes.
     */
    private int setupStep = 0;
    private String firstPassword;

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Outside setup mode, starting a drag discards any partial input and the hint.
        if (!isSetupMode() && state == ViewPager.SCROLL_STATE_DRAGGING) {
            clearPassword();
            hideHint();
        }
    }

    /**
     * reset the state of password input
     */
    public void resetPassword() {
        // Unlike resetInput, this also drops the stored first entry and returns setup to step 0.
        clearPassword();
        firstPassword = null;
        setupStep = 0;
        messageView.setText(R.string.password_enter_password);
        hideHint();
    }

    public boolean isFirstStep() {
        return setupStep == 0;
    }

    protected void resetInput() {
        clearPassword();
        hideHint();
    }
}

/*
 * Keeps a four-slot digit buffer for PIN entry, where a slot holding -1 is empty and position is
 * the index of the last filled slot, so -1 means nothing has been entered. addDigit appends at the
 * next slot, while clearPassword and deleteLast go through applyAction to reset the buffer or
 * remove one digit. Each edit reports the new count through notifyListener and echoes a masked
 * view to standard output.
 */
package com.zenlanor.cma.keyguard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.concurrent.atomic.AtomicInteger;

public class KeyguardViewPasswordBase extends FrameLayout {

    public interface InputListener {
        void onInputLengthChanged(int length);
    }

    public KeyguardViewPasswordBase(Context context) {
        this(context, null);
    }

    public KeyguardViewPasswordBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Action 0 empties every slot, resets position and notifies even when the buffer was already
     * empty. Action 1 removes only the last digit and just prints when nothing is entered. Any
     * other value does nothing.
     */
    private void applyAction(int action) {
        if (action == 0) {
            for (int i = 0; i < digits.length; i++) {
                digits[i] = -1;
            }
            position.set(-1);
            notifyListener();
            printDigits();
        } else if (action == 1) {
            if (position.get() > -1) {
                digits[position.get()] = -1;
                position.decrementAndGet();
                notifyListener();
            }
            printDigits();
        }
    }

    private void printDigits() {
        for (int i = 0; i < digits.length; i++) {
            // entered digits are masked
            System.out.print(digits[i] == -1 ? "-" : "*");
        }
        System.out.println();
    }

    protected int[] digits = {-1, -1, -1, -1};
    protected AtomicInteger position = new AtomicInteger(-1);
    protected InputListener inputListener;

    protected void addDigit(int digit) {
        // Input is dropped once index 3 is filled, so a fifth digit never overwrites the fourth.
        if (position.get() >= 3) {
            return;
        }
        position.incrementAndGet();
        digits[position.get()] = digit;
        notifyListener();
        printDigits();
    }

    protected void setInputPasswordListener(InputListener listener) {
        this.inputListener = listener;
    }

    /**
     * Clear digits if any
     */
    protected void clearPassword() {
        applyAction(0);
    }

    /**
     * Delete last digit if any
     */
    protected void deleteLast() {
        applyAction(1);
    }

    /**
     * Concatenates all four slots, so empty slots appear as -1. A full buffer of 1,2,3,4 gives
     * "1234", while a partial one holding 1,2 gives "12-1-1".
     */
    public String getPasswordString() {
        return new StringBuffer().append(digits[0]).append(digits[1]).append(digits[2])
                .append(digits[3]).toString();
    }

    protected void notifyListener() {
        if (inputListener != null) {
            // Reports a count rather than an index, so position 3 becomes length 4 and -1 becomes
            // 0.
            inputListener.onInputLengthChanged(position.get() + 1);
        }
    }
}

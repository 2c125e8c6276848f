/*
 * Digit-entry lock page that pads itself in proportion to its measured size and gives every child
 * exactly the remaining area. It reacts to confirming empty input by switching its ViewPager
 * parent to page 1. A matched password takes effect only after setKeyguardUnlock has supplied a
 * root.
 */
package com.zenlanor.cma.keyguard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;

import androidx.viewpager.widget.ViewPager;

public class KeyguardDigtalLockView extends KeyguardViewPasswordFrame {

    KeyguardViewRoot keyguardRoot;

    public KeyguardDigtalLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyguardDigtalLockView(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Padding is a fraction of the measured size. For 1080x1920 this gives horizontal 118, top
        // 255 and bottom 130, so each child is measured at exactly 844x1535.
        int paddingH = (int) (getMeasuredWidth() * 0.11f);
        int paddingT = (int) (getMeasuredHeight() * 0.133f);
        int paddingB = (int) (getMeasuredHeight() * 0.068f);
        setPadding(paddingH, paddingT, paddingH, paddingB);

        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth()
                - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight()
                - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }
    }

    public void setKeyguardUnlock(KeyguardViewRoot root) {
        keyguardRoot = root;
    }

    @Override
    boolean isSetupMode() {
        return false;
    }

    @Override
    void onEmptyConfirm() {
        // Clears the input and, only when hosted directly in a ViewPager, smooth-scrolls to page
        // 1.
        resetInput();
        ViewParent parent = getParent();
        if (parent instanceof ViewPager) {
            ((ViewPager) parent).setCurrentItem(1, true);
        }
    }

    @Override
    void onPasswordMatched() {
        if (keyguardRoot != null) {
            // Posts the reset task to run 150 ms later; nothing is posted while no root is set.
            postDelayed(new DigitalLockResetTask(this), 150L);
        }
    }

}

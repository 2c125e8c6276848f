/*
 * A ScrollView with a flag, intercepting, that starts true, and a gesture listener that clears it
 * the first time a scroll moves more horizontally than vertically. Once false it stays false,
 * because onScroll tests it only while it is true and nothing shown sets it back.
 */
package com.zenlanor.cma.clauncher.menu.switches;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class SwitchScrollView extends ScrollView {

    private boolean intercepting;

    public SwitchScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new Handler();
        new GestureDetector(new ScrollGestureListener());
        this.intercepting = true;
    }

    class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float xDistance, float yDistance) {
            if (intercepting) {
                // Ties count as vertical: for xDistance 10 and yDistance 4, 4 < 10 gives false,
                // while 10 and 10 keeps true.
                if (Math.abs(yDistance) >= Math.abs(xDistance)) {
                    intercepting = true;
                } else {
                    intercepting = false;
                }
            }
            return intercepting;
        }
    }

    /**
     * How far the first child can scroll: a 1200 px child in an 800 px view gives 400; a shorter
     * child or no child gives 0.
     */
    private int getScrollRange() {
        int scrollRange = 0;
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            scrollRange = Math.max(0, child.getHeight() - getHeight());
        }
        return scrollRange;
    }

}

/*
 * Sizes the activity's scaledView once, after its first layout pass, so that its height follows
 * its measured width in a fixed ratio.
 */
package com.zenlanor.cma.recommend;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class LayoutResizeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final GradeActivity activity;

    LayoutResizeListener(GradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Removing the listener before changing the size stops the layout pass that
        // setLayoutParams triggers from calling it again.
        activity.scaledView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        int width = activity.scaledView.getWidth();
        // keep a 506:698 width-to-height ratio
        int height = width * 698/506;
        ViewGroup.LayoutParams params = activity.scaledView.getLayoutParams();
        params.width = width;
        params.height = height;
        activity.scaledView.setLayoutParams(params);
        activity.scaledView.requestLayout();
    }
}

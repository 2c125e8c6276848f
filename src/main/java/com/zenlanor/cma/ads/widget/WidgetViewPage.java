/*
 * The banner widget's pager. It never shows overscroll effects, and it has an auto-scroll task
 * that steps back one page every 2 seconds while the autoScrolling flag is set.
 */
package com.zenlanor.cma.ads.widget;

import android.content.Context;
import android.util.AttributeSet;

public class WidgetViewPage extends FlippableStackView {

    private boolean autoScrolling = false;

    public WidgetViewPage(Context context) {
        super(context);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public WidgetViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (autoScrolling) {
                if (getAdapter() == null || getAdapter().getCount() == 0) {
                    return;
                }
                // Moves one page back and wraps from 0 to the last page; with 60 pages, page 0
                // goes to 59. The task re-posts itself only while autoScrolling stays true.
                int pos = getCurrentItem() - 1;
                setCurrentItem(pos < 0
                                ? getAdapter().getCount() - 1 : pos, true);
                postDelayed(this, 2000);
            }
        }
    };

    /**
     * Returns early unless scrolling is active. Otherwise it clears the flag and removes the
     * pending task, so a run that is already queued cannot post itself again.
     */
    public void stopAutoScroll() {
        if (!autoScrolling) {
            return;
        }
        autoScrolling = false;
        removeCallbacks(autoScrollTask);
    }
}

/*
 * Turns a leftward fling into a return to the desktop: as a touch listener it passes each event to
 * its own gesture detector, which calls onFling on this same object.
 */
package com.zenlanor.cma.clauncher.leftscreen;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.zenlanor.cma.clauncher.Launcher;

/**
 * A swipe left on the left screen goes back to the desktop.
 */
public class LeftScreenSwipe extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
    private final Launcher launcher;
    private final GestureDetector detector;

    public LeftScreenSwipe(Launcher launcher) {
        this.launcher = launcher;
        this.detector = new GestureDetector(launcher, this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        detector.onTouchEvent(event);
        // Returning false leaves the event unconsumed, so the touched view still handles it.
        return false;
    }

    @Override
    public boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
        // Negative velocityX means leftward; the move must be mostly horizontal, e.g. 120 px
        // across and 40 px down passes.
        if (down != null && velocityX < 0 && Math.abs(up.getX() - down.getX()) > Math.abs(up.getY() - down.getY())) {
            launcher.closeDesktopMenus();
            return true;
        }
        return false;
    }
}

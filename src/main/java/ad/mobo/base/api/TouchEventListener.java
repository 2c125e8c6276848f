package ad.mobo.base.api;

import android.view.MotionEvent;

/**
 * Returns void, so a listener cannot report consuming the event. Named handleTouchEvent, as its
 * callers call it, so that views can implement it beside View.onTouchEvent.
 */
public interface TouchEventListener {
    void handleTouchEvent(MotionEvent event);
}

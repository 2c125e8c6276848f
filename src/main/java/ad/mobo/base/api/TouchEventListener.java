package ad.mobo.base.api;

import android.view.MotionEvent;

/**
 * Returns void, so a listener cannot report consuming the event.
 */
public interface TouchEventListener {
    void onTouchEvent(MotionEvent event);
}

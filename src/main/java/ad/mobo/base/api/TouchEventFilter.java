/*
 * Lets a view decide whether to consume a touch event.
 */
package ad.mobo.base.api;

import android.view.MotionEvent;

/**
 * 事件过滤
 */
public interface TouchEventFilter {

    boolean consumeTouchEvent(MotionEvent event);
}

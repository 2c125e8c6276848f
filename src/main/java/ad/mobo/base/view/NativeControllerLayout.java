/*
 * Concrete native display view whose touch hooks delegate to objects set after construction:
 * handleTouchEvent forwards to the handler and consumeTouchEvent asks the intercepter. With
 * neither set, events are not observed or consumed, and only the base class's pool removal on lift
 * takes effect.
 */
package ad.mobo.base.view;

import ad.mobo.base.api.TouchEventFilter;
import ad.mobo.base.api.TouchEventListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NativeControllerLayout extends AbsNativeDisplayView {


    /**
     * Either may be replaced or set to null at any time; each event reads the current value.
     */
    private TouchEventListener handler;
    private TouchEventFilter intercepter;

    public NativeControllerLayout(Context context) {
        super(context);
    }

    public void setHandler(TouchEventListener handler) {
        this.handler = handler;
    }

    public void setIntercepter(TouchEventFilter intercepter) {
        this.intercepter = intercepter;
    }

    @Override
    public void handleTouchEvent(MotionEvent event) {
        if (null != handler) {
            handler.handleTouchEvent(event);
        }

    }

    @Override
    public boolean consumeTouchEvent(MotionEvent event) {
        return null != intercepter && intercepter.consumeTouchEvent(event);
    }

    public NativeControllerLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public NativeControllerLayout(Context context, AttributeSet attributeSet, int style) {
        super(context, attributeSet, style);
    }
}

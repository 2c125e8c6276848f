package ad.mobo.common.binding;

import ad.mobo.base.api.AdListener;

import android.util.AndroidRuntimeException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class DefaultViewAdapter implements AdListener {

    /**
     * A null frame or child does nothing. Otherwise child must be the frame's only view (matched
     * by id), or this throws.
     */
    public void attachAndFitHeight(final FrameLayout frame, final View child) {
        if (frame == null || child == null) {
            return;
        }

        if (frame.getChildCount() != 1 || frame.getChildAt(0).getId() != child.getId()) {
            throw new AndroidRuntimeException("adapter error");
        }

        // Retry until the child is measured, then shrink the frame to the child's height.
        child.post(new Runnable() {
            @Override
            public void run() {
                int ceil = child.getMeasuredHeight();
                int ceil1 = child.getMeasuredWidth();
                // A size below 1 means the child is not measured yet: it tries again a frame later,
                // with no retry limit.
                if (ceil1 < 1 || ceil < 1) {
                    child.postDelayed(this, 16);
                    return;
                }
                // The frame only ever shrinks. A child as tall as the frame or taller leaves it
                // unchanged.
                if (ceil < frame.getMeasuredHeight()) {
                    ViewGroup.LayoutParams layoutParams = frame.getLayoutParams();
                    // Missing params default to full width and wrapped height, and the height is
                    // set just below.
                    if (layoutParams == null) {
                        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    layoutParams.height = ceil;
                    frame.setLayoutParams(layoutParams);
                }
            }
        });
    }
}

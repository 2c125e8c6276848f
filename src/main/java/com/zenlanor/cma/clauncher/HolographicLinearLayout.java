/*
 * LinearLayout that copies its own drawable state onto a child ImageView, which is named by a
 * styled attribute. The child is looked up the first time the layout draws. After that,
 * drawableStateChanged pushes state into the image's StateListDrawable and onDraw passes the image
 * to PressedStateBuilder.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenlanor.cma.clauncher.R;

public class HolographicLinearLayout extends LinearLayout {
    private final PressedStateBuilder holoHelper;
    private int imageViewId;
    private ImageView imageView;

    public HolographicLinearLayout(Context context) {
        this(context, null);
    }

    public HolographicLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HolographicLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        TypedArray a =
                context.obtainStyledAttributes(attrs, R.styleable.HolographicLinearLayout,
                        defStyle, 0);
        // Index 0 is the first attribute in the HolographicLinearLayout styleable; the value stays
        // -1 when that attribute is missing.
        imageViewId = a.getResourceId(0, -1); // ResourceId
        a.recycle();
        // Without this, a LinearLayout with no background can skip onDraw, and the child lookup
        // there would never run.
        setWillNotDraw(false);

        holoHelper = new PressedStateBuilder(context);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();
            if (drawable instanceof StateListDrawable) {
                ((StateListDrawable) drawable).setState(getDrawableState());
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (imageView == null) {
            // Children do not exist yet in the constructor, so the lookup waits for the first
            // draw; until then, drawableStateChanged forwards nothing.
            imageView = (ImageView) findViewById(imageViewId);
        }

        holoHelper.applyPressedState(imageView);
    }
}

package com.zenlanor.cma.clauncher.shortcutmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A tab title of the desktop menu that can show a small red dot at its top right corner, to
 * point at something new behind the tab.
 */
public class MenuTabTextView extends TextView {

    static final float DOT_RADIUS_DP = 3.5f;

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showDot;

    public MenuTabTextView(Context context) {
        super(context);
        init();
    }

    public MenuTabTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MenuTabTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        dotPaint.setColor(Color.RED);
    }

    public void setShowDot(boolean show) {
        if (showDot != show) {
            showDot = show;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showDot) {
            float radius = DOT_RADIUS_DP * getResources().getDisplayMetrics().density;
            // Just right of the centred text, at the height of its top.
            float textWidth = getPaint().measureText(getText().toString());
            float cx = Math.min(getWidth() - radius, (getWidth() + textWidth) / 2f + radius);
            float cy = Math.max(radius, getPaddingTop() + radius);
            canvas.drawCircle(cx, cy, radius, dotPaint);
        }
    }
}

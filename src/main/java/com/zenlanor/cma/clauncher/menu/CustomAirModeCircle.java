/*
 * Paints a filled, anti-aliased circle in a settable color and draws a bitmap icon stretched over
 * the whole view on top of it. Each constructor calls init, so the paint, the default color and
 * the icon exist before setColor or onDraw uses them. setColor repaints at once, while setIcon
 * only shows at the next redraw.
 */
package com.zenlanor.cma.clauncher.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import com.zenlanor.cma.clauncher.R;

public class CustomAirModeCircle
        extends ImageView {
    private Paint paint = null;
    private int color;
    private BitmapDrawable icon;
    public void setRadius(int r) {}

    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
        invalidate();
    }

    public void setIcon(Drawable r) {
        // The cast needs a BitmapDrawable; any other Drawable type throws ClassCastException here.
        this.icon = ((BitmapDrawable)r);
    }

    public CustomAirModeCircle(Context context) {
        super(context);
        init();
    }

    public CustomAirModeCircle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CustomAirModeCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        this.color = Color.parseColor("#ff9500");
        this.paint = new Paint(1);
        this.paint.setColor(this.color);
        this.paint.setStyle(Paint.Style.FILL);
        this.icon = ((BitmapDrawable)getResources().getDrawable(R.drawable.img_gn_start_airplane));
        new Paint(1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // super.onDraw paints the ImageView's own drawable first, so the circle and icon cover it.
        // The radius is half the width: a 100 x 120 view gets center (50, 60) and radius 50.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, this.paint);

        this.icon.setBounds(0, 0, getWidth(), getHeight());
        this.icon.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

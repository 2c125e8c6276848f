/*
 * Draws a view-filling icon over a filled, anti-aliased circle whose color can be changed at run
 * time. init, called from all three constructors, picks the default color, sets up the fill paint
 * and loads the icon from resources before any draw. setColor invalidates the view so the new
 * color shows at once; setIcon waits for the next redraw.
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

public class CustomBlueToothCircle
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
        this.icon = ((BitmapDrawable)r);
    }

    public CustomBlueToothCircle(Context context) {
        super(context);
        init();
    }

    public CustomBlueToothCircle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CustomBlueToothCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        this.color = Color.parseColor("#007aff");
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the circle's edge.
        this.paint = new Paint(1);
        this.paint.setColor(this.color);
        this.paint.setStyle(Paint.Style.FILL);
        this.icon = ((BitmapDrawable)getResources().getDrawable(com.zenlanor.cma.launcher7x5.R.drawable.img_gn_start_bluetooth));
        new Paint(1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Circle first, icon second: the icon's bounds cover the full view, so any transparent
        // pixels in it show the circle beneath. A 90 x 90 view gives center (45, 45) and radius
        // 45.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, this.paint);

        this.icon.setBounds(0, 0, getWidth(), getHeight());
        this.icon.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

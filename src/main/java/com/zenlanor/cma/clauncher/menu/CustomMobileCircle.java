/*
 * Renders a round colored badge: a filled, anti-aliased circle in a settable color with a bitmap
 * icon scaled to the full view drawn over it. init runs from every constructor and sets the
 * default color, decodes a bitmap, builds the paint and loads the icon drawable, so onDraw never
 * starts without a paint or an icon. setColor stores the color in the paint and invalidates;
 * setIcon takes effect on the next draw.
 */
package com.zenlanor.cma.clauncher.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomMobileCircle
        extends ImageView {
    private Paint paint = null;
    private int color;
    private BitmapDrawable icon;
    Bitmap bitmap;

    public void setRadius(int r) {}

    public void setColor(int color) {
        this.color = color;
        // paint is non-null here, since init runs in every constructor before any caller can reach
        // this method.
        this.paint.setColor(color);
        invalidate();
    }

    public void setIcon(Drawable r) {
        this.icon = ((BitmapDrawable)r);
    }

    public CustomMobileCircle(Context context) {
        super(context);
        init();
    }

    public CustomMobileCircle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CustomMobileCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        this.color = Color.parseColor("#4cd964");
        this.bitmap = BitmapFactory.decodeResource(getResources(), com.zenlanor.cma.launcher7x5.R.drawable.img_gn_start_switch_data_off_stroke);
        this.paint = new Paint(1);
        this.paint.setColor(this.color);
        this.paint.setStyle(Paint.Style.FILL);
        this.icon = ((BitmapDrawable)getResources().getDrawable(com.zenlanor.cma.launcher7x5.R.drawable.img_gn_start_switch_data_off_stroke));
        new Paint(1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Integer division centers the circle and fits it to the width: a 101-pixel-wide view
        // gives center x 50 and radius 50.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, this.paint);

        this.icon.setBounds(0, 0, getWidth(), getHeight());
        this.icon.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

// Stand-in for com.makeramen.roundedimageview.RoundedRecyclingImageView, a class of the app's own
// build that is not in the published roundedimageview library: a RecyclingImageView that shows its
// image with rounded corners. The rounding uses the served library's RoundedDrawable and reads the
// library's riv_corner_radius / riv_oval attributes.
package com.makeramen.roundedimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.android.volley.custom.RecyclingImageView;

public class RoundedRecyclingImageView extends RecyclingImageView {

    private float cornerRadius;
    private boolean oval;

    public RoundedRecyclingImageView(Context context) {
        super(context);
    }

    public RoundedRecyclingImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedRecyclingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView, defStyle, 0);
        cornerRadius = a.getDimensionPixelSize(R.styleable.RoundedImageView_riv_corner_radius, 0);
        oval = a.getBoolean(R.styleable.RoundedImageView_riv_oval, false);
        a.recycle();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(round(drawable));
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        setImageDrawable(bm == null ? null : new BitmapDrawable(getResources(), bm));
    }

    @Override
    public void setImageResource(int resId) {
        setImageDrawable(resId == 0 ? null : getResources().getDrawable(resId, getContext().getTheme()));
    }

    private Drawable round(Drawable drawable) {
        if (drawable == null || (cornerRadius <= 0 && !oval)) {
            return drawable;
        }
        Drawable rounded = RoundedDrawable.fromDrawable(drawable);
        if (rounded instanceof RoundedDrawable) {
            ((RoundedDrawable) rounded).setCornerRadius(cornerRadius).setOval(oval).setScaleType(getScaleType());
        }
        return rounded;
    }
}

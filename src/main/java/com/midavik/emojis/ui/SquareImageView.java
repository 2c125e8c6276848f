/*
 * Forces a square size. After the normal measure pass, both sides are set to the measured width
 * when equalHeight is true, and to the measured height otherwise. The flag comes from the
 * isEqualWidth styleable attribute or from setEqualHeight.
 */
package com.midavik.emojis.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.midavik.launcher.emojis.R;

public class SquareImageView extends ImageView {

    private boolean equalHeight = false;   
    
    public SquareImageView(Context context) {
       super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
       super(context, attrs);
       TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.SquareImageView);
       // The isEqualWidth attribute is stored in equalHeight; when it is absent, the default false
       // makes the square follow the height.
       equalHeight = arr.getBoolean(R.styleable.SquareImageView_isEqualWidth, equalHeight);
       arr.recycle();
    }
    
    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.SquareImageView);
        equalHeight = arr.getBoolean(R.styleable.SquareImageView_isEqualWidth, equalHeight);
        arr.recycle();
     }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
       super.onMeasure(widthMeasureSpec, heightMeasureSpec);
       // Measured at 120 by 80, true gives 120 by 120 and false gives 80 by 80.
       int width = equalHeight ? this.getMeasuredWidth() : this.getMeasuredHeight();
       this.setMeasuredDimension(width, width);
    }
    
    /**
     * @param equalHeight if equal the height of this view to the width, set the value to true,
     * otherwise, set to false.
     */
    public void setEqualHeight(boolean equalHeight) {
        // Takes effect at the next measure pass; this setter does not request a layout itself.
        this.equalHeight = equalHeight;
    }
}

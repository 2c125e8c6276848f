// Stand-in for com.android.volley.custom.RecyclingImageView, the image view of the app's customised
// Volley build (not published). Built on the served Volley's NetworkImageView. The app's screens never
// give it a URL: their own image listeners set the drawable, so the URL loading that NetworkImageView
// runs on layout (which would clear an image set from outside) is left out.
package com.android.volley.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

public class RecyclingImageView extends NetworkImageView {

    public RecyclingImageView(Context context) {
        super(context);
    }

    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Lays out like a plain ImageView: no URL is loaded here, so an image set through
     * setImageDrawable / setImageBitmap / setImageResource stays.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }
}

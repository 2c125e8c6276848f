package com.zenlanor.cma.ads.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that pages horizontally or vertically. Vertically, touches are turned by swapping
 * their axes (an upward swipe moves to the next page) and each page is moved from its place in
 * the row to its place in a column before the page transformer runs, so a transformer written for
 * a vertical pager (StackPageTransformer) sees the positions it expects.
 */
public class OrientedViewPager extends ViewPager {

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    private Orientation orientation = Orientation.HORIZONTAL;
    private ViewPager.PageTransformer pageTransformer;

    public OrientedViewPager(Context context) {
        super(context);
    }

    public OrientedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
        applyPageTransformer();
    }

    public Orientation getOrientation() {
        return orientation;
    }

    @Override
    public void setPageTransformer(boolean reverseDrawingOrder, ViewPager.PageTransformer transformer) {
        this.pageTransformer = transformer;
        this.reverseDrawingOrder = reverseDrawingOrder;
        applyPageTransformer();
    }

    private boolean reverseDrawingOrder;

    private void applyPageTransformer() {
        if (orientation == Orientation.VERTICAL) {
            super.setPageTransformer(reverseDrawingOrder, new ViewPager.PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    page.setTranslationX(-position * page.getWidth());
                    page.setTranslationY(0f);
                    if (pageTransformer != null) {
                        pageTransformer.transformPage(page, position);
                    }
                    page.setTranslationY(page.getTranslationY() + position * page.getHeight());
                }
            });
        } else {
            super.setPageTransformer(reverseDrawingOrder, pageTransformer);
        }
    }

    /** Vertically, the event is given with its axes swapped (scaled to the view's size). */
    private MotionEvent swapXY(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();
        if (width <= 0 || height <= 0) {
            return event;
        }
        float newX = event.getY() / height * width;
        float newY = event.getX() / width * height;
        event.setLocation(newX, newY);
        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (orientation != Orientation.VERTICAL) {
            return super.onInterceptTouchEvent(event);
        }
        boolean intercepted = super.onInterceptTouchEvent(swapXY(event));
        swapXY(event);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (orientation != Orientation.VERTICAL) {
            return super.onTouchEvent(event);
        }
        return super.onTouchEvent(swapXY(event));
    }
}

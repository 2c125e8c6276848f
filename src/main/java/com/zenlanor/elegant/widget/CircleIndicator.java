/*
 * Draws a row of translucent circles, one per page of the attached ViewPager, centred in the view,
 * plus a white circle at the current page's place. setViewPager registers a page-change listener,
 * builds the circles from the adapter's count and places the white circle; onSizeChanged
 * re-centres the row and places it again. moveIndicator sets the white circle's position from a
 * page index and an offset, moving one circle step per page. The mode field only chooses whether
 * onDraw paints the white circle under or over the row.
 */
package com.zenlanor.elegant.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of small circles, one per page of a ViewPager, with a filled circle on the current page.
 * In INSIDE and OUTSIDE mode the filled circle follows the scroll between pages (drawn over or
 * under the row); in SOLO mode it jumps when a page is selected.
 */
public class CircleIndicator extends View {

    public enum Mode {
        INSIDE, OUTSIDE, SOLO
    }

    /**
     * Package-private with OUTSIDE as its default; onDraw reads it to order the painting.
     */
    Mode mode = Mode.OUTSIDE;

    private ViewPager viewPager;
    /**
     * One holder per page, in page order; selected stays null when there are no pages.
     */
    private final List<ShapeHolder> circles = new ArrayList<ShapeHolder>();
    private ShapeHolder selected;
    /**
     * In pixels, 3dp and 6dp: at density 2 the radius is 6 px (12 px circles) and the gap is 12
     * px.
     */
    private final float radius;
    private final float margin;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        margin = 6 * density;
    }

    /**
     * The circles are built only here, so they follow the adapter's page count at the time of this
     * call.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new CircleIndicatorPageListener(this));
        createCircles();
        // Before the first layout the width is 0, so the row sits off to the left until
        // onSizeChanged places it again.
        moveIndicator(this, viewPager.getCurrentItem(), 0.0F);
    }

    /**
     * Places the filled circle at page position plus positionOffset (0 to 1) of the way to the
     * next page.
     */
    static void moveIndicator(CircleIndicator indicator, int position, float positionOffset) {
        // With no pages there is no white circle to move.
        if (indicator.selected == null || indicator.circles.isEmpty()) {
            return;
        }
        // A position past the last page uses the last circle. Step is 2r + margin; with r 6 and
        // margin 12 that is 24 px, so position 1 at offset 0.5 puts the white circle 12 px right
        // of circle 1.
        ShapeHolder from = indicator.circles.get(Math.min(position, indicator.circles.size() - 1));
        indicator.selected.setX(from.getX() + (2 * indicator.radius + indicator.margin) * positionOffset);
        indicator.selected.setY(from.getY());
        indicator.invalidate();
    }

    private void createCircles() {
        circles.clear();
        // No pager or no adapter gives zero pages.
        int pageCount = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        for (int i = 0; i < pageCount; i++) {
            // White at half alpha.
            circles.add(newCircle(0x80FFFFFF));
        }
        selected = pageCount > 0 ? newCircle(Color.WHITE) : null;
        layoutCircles(getWidth(), getHeight());
    }

    private ShapeHolder newCircle(int color) {
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        drawable.getPaint().setColor(color);
        drawable.getPaint().setAntiAlias(true);
        drawable.getPaint().setStyle(Paint.Style.FILL);
        // Bounds start at (0, 0); drawCircle moves the canvas to the holder's x and y. The cast
        // truncates, so a 4.5 px radius gives 9 px bounds.
        drawable.setBounds(0, 0, (int) (2 * radius), (int) (2 * radius));
        ShapeHolder holder = new ShapeHolder(drawable);
        return holder;
    }

    private void layoutCircles(int width, int height) {
        if (circles.isEmpty()) {
            return;
        }
        // E.g. 3 pages, r 6, margin 12, width 200, height 40: step 24, rowWidth 72 - 12 = 60,
        // startX 70, circles at x 70, 94, 118 and y 14.
        float step = 2 * radius + margin;
        float rowWidth = circles.size() * step - margin;
        float startX = (width - rowWidth) / 2;
        float y = (height - 2 * radius) / 2;
        for (int i = 0; i < circles.size(); i++) {
            circles.get(i).setX(startX + i * step);
            circles.get(i).setY(y);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The white circle's x comes from the circles' x, so it is placed again after they move.
        layoutCircles(w, h);
        if (viewPager != null) {
            moveIndicator(this, viewPager.getCurrentItem(), 0.0F);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Diameter plus vertical padding plus one pixel, used unless the parent fixes the height
        // exactly.
        int wanted = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 1);
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                        ? heightMeasureSpec : MeasureSpec.makeMeasureSpec(wanted, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // OUTSIDE paints the white circle first so the translucent row covers it; the other modes
        // paint it last, on top.
        if (mode == Mode.OUTSIDE) {
            drawCircle(canvas, selected);
        }
        for (ShapeHolder circle : circles) {
            drawCircle(canvas, circle);
        }
        if (mode != Mode.OUTSIDE) {
            drawCircle(canvas, selected);
        }
    }

    private void drawCircle(Canvas canvas, ShapeHolder circle) {
        // Covers selected, which is null when there are no pages.
        if (circle == null) {
            return;
        }
        // Save and restore keep each translation from carrying into the next circle.
        canvas.save();
        canvas.translate(circle.getX(), circle.getY());
        circle.getDrawable().draw(canvas);
        canvas.restore();
    }
}

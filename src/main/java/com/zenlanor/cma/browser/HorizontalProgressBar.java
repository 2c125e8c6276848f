/*
 * Draws a thin loading bar whose shown value chases a requested one on a 0–10000 scale, driven by
 * two self-rescheduling Handler messages on the main thread. setProgress records the target and
 * starts both messages. The first message moves the shown value up by 80 every 25 ms until it
 * reaches the target, and while it runs it keeps pushing back the second message. The second
 * message otherwise creeps the value toward 9000 in width-dependent steps every 60 ms. onDraw
 * paints a gradient fill with a rounded head and a fading indicator sweeping across the head, then
 * invalidates so it repaints every frame while visible.
 */
package com.zenlanor.cma.browser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import com.zenlanor.cma.clauncher.R;

public class HorizontalProgressBar extends View {
    /**
     * Handler message codes: the first drives the fast catch-up to targetProgress, the second the
     * slow creep toward 9000.
     */
    private static final int DELAYED_SHOW_OVER = 0x03E8;
    private static final int DELAYED_SHOW_MEDIO = 0x03E9;
    private static final int ONE_DELAYED_MILLIS = 60;
    private static final int TWO_DELAYED_MILLIS = 100;
    private static final int TREE_DELAYED_MILLIS = 25;
    private static final int MORE_THEN_FIVE_DLAYED_TIMES = 12;
    private static final int MORE_THEN_FIVE_DILAYED_MIDDLE = 10000;
    /**
     * Both currentProgress and targetProgress are in hundredths of a percent (0–10000); onDraw
     * reads only currentProgress.
     */
    private int currentProgress = 0;
    private int targetProgress = 0;


    /**
     * Base increment of the creep, computed from the view width in onSizeChanged; narrower views
     * get larger steps.
     */
    private int stepValue = 0;
    private Drawable indicatorDrawable;
    private Paint strokePaint;
    private int startColor;
    private int endColor;
    private Paint fillPaint;

    private Path path;
    private RectF arcBounds;
    private final Interpolator decelerateInterpolator;
    private final Interpolator alphaInterpolator;
    /**
     * segmentWidth is the width of the gradient head, a quarter of the view width; segmentOffset
     * is a third of that.
     */
    private int segmentWidth;
    private int segmentOffset;
    /**
     * -1 until the first sweep of the indicator starts; after that it holds the drawing time at
     * which the current 750 ms sweep began, which can lie up to 200 ms in the future during a
     * pause.
     */
    private long animStartTime;

    private Handler handler;
    private int height;

    public HorizontalProgressBar(Context context) {
        super(context);

        height = DisplayUtils.dp2px(4);
        DisplayUtils.dp2px(3);
        DisplayUtils.dp2px(1);

        // Bound to the main looper, so both message handlers run on the UI thread and may call
        // invalidate directly.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case DELAYED_SHOW_OVER:
                    if (currentProgress < targetProgress) {
                        // Catch-up step: every 25 ms it adds 80 and reposts itself, stopping once
                        // the shown value reaches or passes the target.
                        currentProgress += 80;
                        // Removing and reposting the creep 100 ms ahead on every catch-up tick
                        // keeps the creep from firing until catch-up has stopped.
                        removeMessages(DELAYED_SHOW_MEDIO);
                        sendEmptyMessageDelayed(DELAYED_SHOW_MEDIO,
                                TWO_DELAYED_MILLIS);
                            sendEmptyMessageDelayed(DELAYED_SHOW_OVER,
                                    TREE_DELAYED_MILLIS);
                        invalidate();
                    }
                    break;

                case DELAYED_SHOW_MEDIO:
                    // The creep ignores targetProgress, so the shown value can run ahead of a
                    // small target up to 9000. The step shrinks as the value rises: with stepValue
                    // 9 it adds 72 below 3000, 36 up to 6000, 18 up to 7000, then 9.
                    if (currentProgress < 9000) {
                        double inteval;
                        if (currentProgress > 7000) {
                            inteval = stepValue;
                        } else if (currentProgress > 6000) {
                            inteval = 2 * stepValue;
                        } else if (currentProgress > 3000) {
                            inteval = 4 * stepValue;
                        } else {
                            inteval = 8 * stepValue;
                        }
                        sendEmptyMessageDelayed(DELAYED_SHOW_MEDIO,
                                ONE_DELAYED_MILLIS);
                        // The double step is narrowed back to int by the compound assignment.
                        currentProgress += inteval;
                        invalidate();
                    }
                    break;
                default:
                    break;
                }
            }
        };

        animStartTime = -1L;
        decelerateInterpolator = new DecelerateInterpolator(1.0f);

        alphaInterpolator = new Interpolator() {
            // parabola (move x-values to -.5 for the vertex at x=0)
            @Override
            public float getInterpolation(float x) {
                // At x = 0 and x = 1 this gives 0, and at x = 0.5 it gives 1, so the indicator
                // fades in and then out over each sweep.
                x -= 0.5f;
                return 1f - 4 * x * x;
            }
        };
        startColor = getResources().getColor(R.color.color_start);
        endColor = getResources().getColor(R.color.color_end);

        strokePaint = new Paint();
        strokePaint.setColor(startColor);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(1);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        path = new Path();
        arcBounds = new RectF();
        indicatorDrawable = getResources()
                .getDrawable(R.drawable.progressbar_indicator);
        indicatorDrawable.setBounds(0, 0, indicatorDrawable.getIntrinsicWidth(),
                indicatorDrawable.getIntrinsicHeight());
        DisplayUtils.setSoftwareLayer(this);
    }

    public int getProgress() {
        return targetProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getVisibility() != View.VISIBLE) {
            // Returning before the final invalidate stops the redraw loop while the view is not
            // visible.
            return;
        }
        if (currentProgress != 0) {
            // Example: a 1080 px wide view at 4500 fills 486 px.
            int fillWidth = (getWidth() * currentProgress) / 10000;
            int h = getHeight();
            canvas.drawColor(0x00000000);

            final Path path = this.path;
            final RectF ovalBounds = this.arcBounds;
            final int offset = segmentOffset;
            // The path starts at the left edge, or to the left of it while the fill is narrower
            // than the head, so the head keeps its full width and slides in from off-screen.
            int progressStart = fillWidth - segmentWidth;
            if (progressStart > 0)
                progressStart = 0;

            // The x coordinate where the straight top edge meets the half-circle end, half the bar
            // height left of the fill edge.
            final float radius = fillWidth - (h / 2.0f);
            ovalBounds.set(fillWidth - h, 0.5f, fillWidth, h - 0.5f);
            path.reset();
            path.moveTo(progressStart, 1);
            path.lineTo(fillWidth - offset, 1);
            path.lineTo(radius, .5f);
            // The right end is the right half of an oval the bar's height wide, swept 180 degrees
            // from the top to the bottom.
            path.addArc(ovalBounds, -90, 180);
            path.lineTo(fillWidth - offset, (h - 1));
            path.lineTo(progressStart, (h - 1));

            path.lineTo(progressStart, 1);
                // The gradient runs from startColor to endColor across the head and ends at the
                // fill edge; CLAMP paints everything to its left in startColor.
                fillPaint.setShader(new LinearGradient(fillWidth
                        - segmentWidth, 0, fillWidth, 0, new int[] {
                        startColor, endColor }, null, Shader.TileMode.CLAMP));
            canvas.drawPath(path, fillPaint);

            // Skipped while the fill is no wider than the head, that is while fillWidth -
            // segmentWidth is zero or less.
            if (fillWidth - segmentWidth > 0) {
                strokePaint.setColor(startColor);
                canvas.drawRect(0, 1.6f, fillWidth - segmentWidth,
                        h - 1.6f, strokePaint);
                // this is the solid block between head + tail
            }
            strokePaint.setColor(0);
            Paint.Style strokePaintStyle = strokePaint.getStyle();
            strokePaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, strokePaint);
            strokePaint.setStyle(strokePaintStyle);

            // constrain to a max time
            final long drawingTime = getDrawingTime();
            if (animStartTime == -1) {
                animStartTime = drawingTime;
            }
            float timePassed = drawingTime - animStartTime;
            // After 750 ms the start is moved 200 ms ahead, which gives a pause: for example,
            // start 1000 and a frame at 1760 clamp to 750 and set the new start to 1960. Frames
            // before 1960 see negative time, skip the indicator and request another frame.
            if (timePassed > 750){
                animStartTime = drawingTime+200;
                timePassed = 750;
            }else if(timePassed<0){
                invalidate();
                return;
            }
                

            // The indicator travels from 0 to 3/4 of the head width minus 4/5 of its own width,
            // slowing down as it goes: at segmentWidth 270, the 3/4 is 202.
            final int indicatorDisplacement = segmentWidth *3/ 4;
            final Drawable ind = indicatorDrawable;
            int indicatorW = ind.getIntrinsicWidth()*4/5;
            int indicatorH = ind.getIntrinsicHeight();
            final float factor = 750;
            float prevW = decelerateInterpolator.getInterpolation(timePassed
                            / factor) * (indicatorDisplacement - indicatorW);

            ind.setAlpha((int) (alphaInterpolator
                    .getInterpolation(timePassed / factor) * 0xff));
            canvas.save();
            // The x position is the head's left edge plus the travelled distance plus a third of
            // the 3/4 width (67 for 202); the y position centres the drawable vertically.
            canvas.translate(prevW + (fillWidth - segmentWidth) + indicatorDisplacement/3, (getHeight() - indicatorH)
                    / 2);
            ind.draw(canvas);
            canvas.restore();
        }
        // Repaints on every frame, including when the shown value is 0.
        invalidate();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's spec, but height is always the height field (4 dp unless
        // setHeight changed it before measuring), whatever the spec asks.
        setMeasuredDimension(
                View.resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        // Example: a 360 dp width gives 10000 / 360 = 27, then 27 / 3 = 9; a width that maps to 0
        // dp uses 12 instead of dividing by zero.
        int value = DisplayUtils.px2dp(w);
        if (value == 0) {
            stepValue = MORE_THEN_FIVE_DLAYED_TIMES;
        } else {
            stepValue = (MORE_THEN_FIVE_DILAYED_MIDDLE / value) / 3;
        }

        // For w = 1080 px the head is 270 px wide and the offset is 90 px.
        segmentWidth = w / 4;
        segmentOffset = segmentWidth / 3;
    }

    protected void setHeight(int h) {
        height = h;
    }

    public void setProgress( int percent) {
        // Percent 45 becomes 4500. A target lower than the previous one, such as a new load
        // restarting at 10, drops the shown value to it at once; a higher target is reached
        // through the catch-up messages.
        int progressvalue = percent * 100;
        if (targetProgress != progressvalue) {
            if (progressvalue < targetProgress) {
                currentProgress = progressvalue;
            }
            targetProgress = progressvalue;
        }
        // Each message is posted only when none is pending, so repeated calls don't start parallel
        // loops; the creep first runs 100 ms after the call.
        if (!handler.hasMessages(DELAYED_SHOW_OVER)) {
            handler.sendEmptyMessage(DELAYED_SHOW_OVER);
        }

        if (!handler.hasMessages(DELAYED_SHOW_MEDIO)) {
            handler.sendEmptyMessageDelayed(DELAYED_SHOW_MEDIO,
                    TWO_DELAYED_MILLIS);
        }
    }

    public int getMax(){
        return 10000;
    }

    public void setNeedOffset(boolean offset){
    }
}

/*
 * Square view that draws the cleaning animation: two filled circles, a gradient ring, a centered
 * icon and four small dots that are placed at random once. startProgress wraps the caller's
 * ProgressListener in an internal listener and starts a ProcessKillThread after the given delay to
 * feed it. The internal listener starts an endless spin when progress 0 arrives and cancels it at
 * 100. The spin drives setMoveAngle, which stores the angle and redraws, and onDraw rotates only
 * the ring by that angle.
 */
package com.zenlanor.cma.clauncher.memoryclean;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.zenlanor.cma.clauncher.R;

import java.util.Random;

public class MemoryCleanProcessView extends View {
    /**
     * Loaded as the center icon by init; setDrawable can replace it later.
     */
    private int iconResId = R.drawable.ic_cma_cache_suspend;
    private int viewSize;
    private int gradientStartColor;
    private int gradientEndColor;
    private Drawable centerIcon;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float moveAngle = 0f;
    private ProgressListener progressListener;
    private ProgressListener internalListener;
    private ProcessKillThread progressAnimator;
    private ObjectAnimator spinAnimator;
    private float radius;
    /**
     * Each value sets one dot's radius as value/360 of the view radius; for example, 12 with
     * radius 200 gives about 6.7 px. The array's length also fixes the number of dots.
     */
    private static final int[] dotAngles = new int[]{8, 9, 10, 12};
    /**
     * Stays null until the first onDraw fills the three dot arrays. The positions are then kept,
     * so later size changes do not move the dots.
     */
    private float[] dotRadius;
    private int[] dotX;
    private int[] dotY;
    private Random random = new Random();

    public MemoryCleanProcessView(Context context) {
        super(context);
        init(context);
    }

    public MemoryCleanProcessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MemoryCleanProcessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.reset();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#14ffffff"));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(radius, radius, radius, paint);
        paint.reset();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#29ffffff"));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(radius, radius, radius / 2, paint);

        // The ring covers the band from 36.8% to 67.1% of the radius. A stroke drawn at the band's
        // midpoint with width equal to its thickness fills exactly that band. For example, radius
        // 100 gives a draw radius of 51.95 and a stroke of 30.3.
        float outerRadius = radius * 0.671f;
        float innerRadius = radius * 0.368f;
        float drawRadius = (outerRadius + innerRadius) / 2f;//圆弧的半径
        float strokeWidth = outerRadius - innerRadius;//画笔的宽度
        float centerX = radius;
        float centerY = radius;
        // The sweep stays at the start color for the first fifth, blends to the end color by
        // 0.999, then jumps back. This leaves a sharp edge that the rotation carries around the
        // ring.
        int[] colors = new int[]{gradientStartColor, gradientStartColor, gradientEndColor, gradientStartColor};
        float[] pos = new float[]{0f, 0.2f, 0.999f, 1f};
        SweepGradient sweepGradient = new SweepGradient(centerX, centerY, colors, pos);

        paint.reset();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setShader(sweepGradient);

        RectF rectF = new RectF(radius - drawRadius, radius - drawRadius, radius + drawRadius, radius + drawRadius);
        canvas.save();
        // The rotation applies only between save and restore, so the icon and dots drawn after it
        // stay still.
        canvas.rotate(moveAngle, radius, radius);
        canvas.drawArc(rectF, 0f, 360f, false, paint);
        canvas.restore();

        if (centerIcon != null) {
            // Scales the icon so its larger side is 57.9% of viewSize, keeping its aspect ratio.
            // For example, viewSize 400 and a 100x50 icon give a scale of 2.316 and bounds of
            // about 230 by 114, centered on the radius.
            float widthScale = viewSize * 0.579f / Math.max(centerIcon.getIntrinsicWidth(), centerIcon.getIntrinsicHeight());
            int halfWidth = (int) (centerIcon.getIntrinsicWidth() * widthScale / 2f);
            int halfHeight = (int) (centerIcon.getIntrinsicHeight() * widthScale / 2f);
            int drawCenter = (int) radius;
            centerIcon.setBounds(drawCenter - halfWidth, drawCenter - halfHeight, drawCenter + halfWidth, drawCenter + halfHeight);
            centerIcon.draw(canvas);
        }

        if (dotRadius == null) {
            dotRadius = new float[dotAngles.length];
            dotX = new int[dotAngles.length];
            dotY = new int[dotAngles.length];

            for (int i = 0; i < dotAngles.length; i++) {
                // For each dot, a distance of 72% to 95% of the radius is picked. The horizontal
                // span of twice that distance is split into equal slots, one per dot. The dot's x
                // falls at random inside its own slot, kept off the slot edges by its radius plus
                // one pixel. Its y is then placed on the circle of that distance.
                dotRadius[i] = (float) dotAngles[i] / 360f * radius;
                float percent = (float) (72 + random.nextInt(24)) / 100f;
                float distance = radius * percent;
                float xScale = distance * 2f / dotAngles.length;
                int minX = (int) ((xScale * i) + dotRadius[i] + radius - distance) + 1;
                // Example: radius 200 and percent 0.8 give distance 160 and xScale 80. For i = 0
                // the dot radius is about 4.44, minX is 45 and the nextInt bound is 70, so x lies
                // in 45 to 114. nextInt requires a positive bound.
                dotX[i] = minX + random.nextInt((int) (xScale - dotRadius[i] * 2 - 1));
                double height = Math.sqrt(Math.pow(distance, 2) - Math.pow(dotX[i] - radius, 2));
                // Even dots sit above the center and odd dots below it. The one-pixel nudge moves
                // each truncated y toward the center.
                if (i % 2 == 0) {
                    dotY[i] = (int) (radius - height) + 1;
                } else {
                    dotY[i] = (int) (radius + height) - 1;
                }
            }
        }

        paint.reset();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#5affffff"));
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < dotAngles.length; i++) {
            canvas.drawCircle(dotX[i], dotY[i], dotRadius[i], paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);
        // Always square, sized to the smaller of the two measure sizes whatever the spec modes
        // are. viewSize and radius drive all the drawing math.
        viewSize = Math.min(wSize, hSize);
        radius = viewSize / 2f;
        setMeasuredDimension(viewSize, viewSize);
    }

    public void setDrawable(int drawableResId) {
        Drawable drawable = getContext().getResources().getDrawable(drawableResId);
        // A null drawable leaves the current icon in place.
        if (drawable != null) {
            centerIcon = drawable;
        }
    }

    /**
     * Events that arrive while this listener is null are dropped by the internal listener.
     */
    public void setMemoryCleanListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    private void init(Context context) {
        gradientStartColor = Color.parseColor("#00ffffff");
        gradientEndColor = Color.parseColor("#66ffffff");
        centerIcon = context.getResources().getDrawable(iconResId);
        paint.setColor(Color.WHITE);
    }

    // set by the spin animator through the "moveAngle" property
    public void setMoveAngle(float angle) {
        // invalidate schedules onDraw, which rotates the ring by this angle; one full turn takes
        // 500 ms.
        moveAngle = angle;
        invalidate();
    }

    /**
     * delay is in milliseconds before the ProcessKillThread starts; the activity passes 600. Each
     * call builds a new internal listener and a new thread.
     */
    public void startProgress(long delay) {
        internalListener = new ProgressListener() {
            @Override
            public void onProgress(final int progress) {
                if (progressListener != null) {
                    progressListener.onProgress(progress);
                }
                // Posting start and cancel runs them on the view's UI queue, whatever thread
                // reports progress.
                if (progress == 0) {
                    spinAnimator = ObjectAnimator.ofFloat(MemoryCleanProcessView.this, "moveAngle", 0, 360);
                    spinAnimator.setDuration(500);
                    spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            spinAnimator.start();
                        }
                    });
                } else if (progress == 100) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            spinAnimator.cancel();
                        }
                    });
                }
            }

            @Override
            public void onMemoryUpdate(float mem) {
                if (progressListener != null) {
                    progressListener.onMemoryUpdate(mem);
                }
            }
        };
        progressAnimator = new ProcessKillThread(getContext(), internalListener);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                progressAnimator.start();
            }
        }, delay);
    }

    /**
     * onProgress carries a whole percentage, where 0 and 100 start and stop the spin.
     * onMemoryUpdate carries the cleaned amount, which CleanProgressListener shows in MB.
     */
    public interface ProgressListener {
        void onProgress(int progress);

        void onMemoryUpdate(float cleanupSize);
    }
}

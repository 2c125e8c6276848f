/*
 * A launcher icon cell built on TextView that paints its icon as a rising liquid. setIconDrawable
 * rasterizes the drawable into iconBitmap and a darkened shadow copy, and dispatchDraw paints the
 * shadow, then repaints the icon clipped under wavy paths whose surface height comes from
 * setPercentage. startWaveAnimation runs a Timer that posts an invalidate every 30 ms, so each
 * frame shifts the wave phases; detaching cancels that timer and flags it for restart on reattach.
 * draw layers the background, the text, a count badge from setMsgCount, a recommend marker and a
 * delete marker, and onTouchEvent deletes the item when a release lands on that delete marker.
 */
package com.zenlanor.cma.clauncher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.TextView;

import com.zenlanor.cma.LauncherConfig;
import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.SystemUtils;
import com.zenlanor.cma.clauncher.animation.AlphaPulseAnimator;
import com.zenlanor.cma.clauncher.animation.BounceAnimator;
import com.zenlanor.cma.clauncher.animation.FadeScaleAnimator;
import com.zenlanor.cma.clauncher.animation.ScaleInAnimator;
import com.zenlanor.cma.clauncher.animation.ScaleOutAnimator;
import com.zenlanor.cma.clauncher.animation.ViewAnimator;
import com.zenlanor.cma.clauncher.util.SdkVersion;
import com.zenlanor.cma.shortcuts.ShortcutConfig;
import com.zenlanor.cma.theme.ThemeApplyTask;
import com.zenlanor.cma.theme.ThemeManager;
import com.zenlanor.cma.theme.ThemeApplyCallback.ApplyMarker;
import com.zenlanor.cma.theme.ThemeApplyCallback.ThemeApplyInfo;
import com.zenlanor.elegant.util.AppUtils;
import stats.tracking.StatsTracker;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Launcher icon view that can draw a message badge, a recommend marker, a delete marker
 * and a wave fill effect over its icon.
 */
public class BubbleTextView extends TextView {

    /**
     * Set by showDailyBadge so onLayout starts the daily badge loop only once; cleared together
     * with removeCallbacks in onDetachedFromWindow.
     */
    private boolean delayedPosted;
    /**
     * Shared by every instance. badgeBitmap is decoded lazily in setMsgCount and reused until
     * recycled, while the other two are decoded again in each initResources call, which replaces
     * the shared reference.
     */
    private static Bitmap badgeBitmap = null;
    private static Bitmap recommendBitmap = null;
    private static Bitmap deleteBitmap = null;
    /**
     * Makes drawableStateChanged start the fade-in once per press rather than on every state
     * change while pressed; reset when the pressed state ends.
     */
    private boolean pressedHandled;
    /**
     * When true, draw paints the delete marker at the top-left and onTouchEvent treats a release
     * inside it as a delete request.
     */
    private boolean deletable;

    {
        new ShadowRenderer();
        new Canvas();
        new Rect();
    }

    /**
     * Snapshot of scroll, compound padding and frame edges refreshed at the start of every
     * dispatchDraw; contentWidth is derived from them there.
     */
    int cachedScrollX;
    int cachedScrollY;
    int compoundPaddingLeft;
    int compoundPaddingTop;
    int compoundPaddingRight;
    int compoundPaddingBottom;
    int cachedLeft;
    int cachedRight;
    int cachedTop;
    int cachedBottom;

    Launcher launcher;

    /**
     * Starts at -1, which no view alpha in 0..255 can equal, so the first onSetAlpha call always
     * applies.
     */
    private int lastAlpha = -1;
    int defaultTextColor = 0;

    int contentWidth;
    /**
     * Clears no flags and sets ANTI_ALIAS, so the clipped icon draws in dispatchDraw get
     * antialiased edges.
     */
    PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG);

    private ViewAnimator fadeInAnimation;
    private ViewAnimator pressAnimation;
    private ViewAnimator scaleAnimation;

    /**
     * Size of the area the waves cover. It comes from the drawable's intrinsic size in
     * setIconDrawable, or from the view size in onLayout while either is still zero.
     */
    private int viewWidth;
    private int fillHeight;

    /**
     * Y of the liquid surface in icon coordinates. Zero is the top, so a smaller value means a
     * fuller icon; setPercentage writes it.
     */
    private volatile float fillTargetY;
    /**
     * dispatchDraw moves this by fillStep toward fillTargetY each frame and clamps it so it never
     * passes the target.
     */
    private float fillY;
    private volatile float fillStep;

    /**
     * Per-wave period, amplitude, current phase offset and phase advance per frame, all in pixels
     * and indexed by wave; wavePaths are reset and refilled every frame instead of being
     * reallocated.
     */
    private int[] wavePeriods;
    private int[] waveAmplitudes;
    private int[] wavePhases;
    private int[] wavePhaseSteps;
    private Path[] wavePaths;
    /**
     * waveLevel moves toward waveTarget by waveStep each frame in dispatchDraw and is clamped at
     * the target.
     */
    private volatile float waveTarget;
    private float waveLevel;
    private volatile float waveStep;
    private Paint clipPaint;
    /**
     * Captured from getBackground in initResources and drawn by hand in draw; verifyDrawable
     * accepts it so its invalidations redraw this view.
     */
    private Drawable backgroundDrawable;
    /**
     * Set by setFrame when the frame moves, consumed by draw so the background bounds are
     * recomputed only after a change.
     */
    private boolean boundsChanged;
    private Bitmap iconBitmap;
    private Bitmap shadowBitmap;
    private Rect iconBounds;
    /**
     * Only ever cleared here; notifyPressedState reports this view to the CellLayout only while it
     * is non-null.
     */
    private Bitmap pressedBackground;
    /**
     * Fraction used by onSetAlpha. For example a tint alpha of 128 gives about 0.5, so a view
     * alpha of 200 sets the tint paint alpha to 100.
     */
    private float alphaScale;
    private Paint tintPaint;
    private Paint badgePaint;
    private Canvas shadowCanvas;

    /**
     * Calls showDailyBadge, which posts this task again one day later, so the badge check repeats
     * daily until detach removes it.
     */
    private Runnable dailyTask = new Runnable() {
        @Override
        public void run() {
            showDailyBadge();
        }
    };
    /**
     * Reused on each ACTION_UP to hit-test the delete marker without allocating.
     */
    Rect touchRect = new Rect();

    /**
     * Each constructor casts the context to Launcher, so inflating with any other Context throws
     * ClassCastException.
     */
    public BubbleTextView(Context context) {
        super(context);
        launcher = (Launcher) context;
        initResources();
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        launcher = (Launcher) context;
        initResources();
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        launcher = (Launcher) context;
        initResources();
    }

    /**
     * Called from every constructor. It runs after field initializers, so launcher is already set
     * for the dp conversions below.
     */
    private void initResources() {
        backgroundDrawable = getBackground();
        Resources resources = getContext().getResources();
        int tintColor = resources.getColor(R.color.clauncher_tint);
        tintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tintPaint.setColor(tintColor);
        // Keeps the tint's own alpha as a multiplier, so later view alpha changes scale it rather
        // than replace it.
        alphaScale = Color.alpha(tintColor) / 255f;

        resources.getColor(android.R.color.white);

        setFocusable(false);
        setClickable(false);

        clipPaint = new Paint();
        clipPaint.setAntiAlias(true);

        // Two waves are defined (periods 24 dp and 64 dp, amplitudes 6 dp and 12 dp, phase steps 1
        // dp and 2 dp), but dispatchDraw draws only the first waveCount of them.
        wavePeriods = new int[]{ AppUtils.dp2px(launcher, 24.0f),
                                    AppUtils.dp2px(launcher, 64.0f),
                                    };

        waveAmplitudes = new int[]{ AppUtils.dp2px(launcher, 6.0f),
                AppUtils.dp2px(launcher, 12.0f),
                };

        wavePhaseSteps = new int[]{ AppUtils.dp2px(launcher, 1.0f),
                AppUtils.dp2px(launcher, 2.0f),
                };

        // These arrays are sized by the number of wave periods, not by waveCount. Field initializers run before the constructor body,
        // so waveCount is 1 here.
        wavePaths = new Path[wavePeriods.length];
        wavePhases = new int[wavePeriods.length];
        for (int i = 0; i < wavePeriods.length; i++) {
            wavePaths[i] = new Path();
            wavePhases[i] = 0;
        }

        // Level starts at 1 with target 2 and step 0.01, so it reaches the target after about 100
        // frames, roughly 3 s at the 30 ms tick.
        waveTarget = 2f;
        waveLevel = 1f;
        waveStep = 0.01f;
        PreferencesManager pm = PreferencesManager.getInstance();
        // A value above 195 picks the folder_text color; every other value picks opaque white,
        // which also turns on the text shadow in draw.
        float color = pm.getWallpaperColor();

        if (color > 195) {
            defaultTextColor = getResources().getColor(R.color.folder_text);
        } else if (color < 120) {
            defaultTextColor = 0xffffffff;
        } else {
            defaultTextColor = 0xffffffff;
        }


        // Animators bound to this view. fadeIn runs on press, pressAnimation from
        // startPressAnimation, scaleAnimation from startScaleAnimation.
        fadeInAnimation = AlphaPulseAnimator.create(this);
        pressAnimation = BounceAnimator.create(this);
        scaleAnimation = FadeScaleAnimator.create(this);
        ScaleInAnimator.create(this);
        ScaleOutAnimator.create(this);
        recommendBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.recommend_icon_badge);
        deleteBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_opt_collaspemenu_del);
    }

    /**
     * Starts the fade-in on the first pressed state of a press unless the bounce is running;
     * startPressAnimation in turn refuses while the fade-in runs, so the two never start over each
     * other.
     */
    @Override
    protected void drawableStateChanged() {
        if (isPressed()) {
            if (!pressedHandled) {
                pressedHandled = true;

                if (pressAnimation == null || !pressAnimation.isRunning()) {
                    if (fadeInAnimation != null) {
                        fadeInAnimation.start();
                    }
                }

            }
        } else {
            if (pressedHandled) {
                pressedHandled = false;
            }
        }
        super.drawableStateChanged();
    }

    Bitmap getPressedOrFocusedBackground() {
        return pressedBackground;
    }

    int getPressedOrFocusedBackgroundPadding() {
        // Half the shared shadow radius, read from ShadowRenderer.
        return ShadowRenderer.shadowRadius / 2;
    }

    /**
     * Passing true keeps the current pressed background; false drops it. Either way the parent
     * CellLayout is told the new state.
     */
    void setStayPressed(boolean stayPressed) {
        if (!stayPressed) {
            pressedBackground = null;
        }
        notifyPressedState();
    }

    void clearPressedBackground() {
        pressedBackground = null;
        notifyPressedState();
    }

    void notifyPressedState() {
        // This expects the hierarchy CellLayoutChildHolder → CellLayout. The pressed icon is reported only
        // while a pressed background is held.
        if (this.getParent() instanceof CellLayoutChildHolder) {
            CellLayoutChildHolder parent = (CellLayoutChildHolder) this.getParent();
            if (parent != null) {
                CellLayout layout = (CellLayout) parent.getParent();
                layout.setPressedOrFocusedIcon(pressedBackground != null ? this : null);
            }
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == backgroundDrawable || super.verifyDrawable(who);
    }

    /**
     * Re-registers the background callback removed on detach, and restarts the wave only if detach
     * had cancelled a running timer.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (backgroundDrawable != null) backgroundDrawable.setCallback(this);
        if (waveResumePending) {
            waveResumePending = false;
            startWaveAnimation();
        }
    }

    /**
     * Stops the daily badge loop. Under the same lock as start and stop, it cancels a running
     * timer and flags it for resume; a wave that was already stopped stays stopped. badgeRect is
     * dropped so the next draw recomputes it from the current width.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (delayedPosted) {
            removeCallbacks(dailyTask);
            delayedPosted = false;
        }
        synchronized (this) {
            if (animationTimer != null) {
                animationTimer.cancel();
                animationTimer = null;
                waveResumePending = true;
            }
        }
        super.onDetachedFromWindow();
        if (backgroundDrawable != null) backgroundDrawable.setCallback(null);
        badgeRect = null;
    }

    /**
     * Fallback for the wave size when no icon drawable has set it yet. For example a 96×120 view
     * gives fillTargetY 118.8, a nearly empty icon.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (this.viewWidth == 0 || this.fillHeight == 0) {
            this.viewWidth = getWidth();
            this.fillHeight = getHeight();
            this.fillTargetY = this.fillHeight * 0.99f;
        }

        // Only shortcuts whose code is beautify, wallpaper or 3dlive start the daily badge loop,
        // and only once, because showDailyBadge sets delayedPosted.
        Object object = getTag();
        if (object instanceof ShortcutInfo) {
            ShortcutInfo info = (ShortcutInfo) object;
            if ("beautify".equals(info.code) ||
                    "wallpaper".equals(info.code) ||
                    "3dlive".equals(info.code)) {
                if (!delayedPosted) {
                    showDailyBadge();
                }
            }
        }


    }

    /**
     * When no badge shows and StatsTracker does not report "enter_beauty_center" within the last 4
     * days, it sets a random count: nextInt(8) gives 0..7, plus 3 gives 3..10. It then reschedules
     * itself one day later.
     */
    private void showDailyBadge() {
        delayedPosted = true;
        if (msgCount == 0 && !StatsTracker.isWithinPeriod(TimeUnit.DAYS, 4, "enter_beauty_center")) {
            setMsgCount(new Random().nextInt(8) + 3);
        }
        postDelayed(dailyTask, TimeUnit.DAYS.toMillis(1));
    }

    public void setColors(int[] colors) {
    }


    /**
     * One wave is drawn until setIncreasingState switches to two.
     */
    private int waveCount = 1;

    /**
     * Both branches draw two waves. true uses larger raw-pixel amplitudes (32 and 58) and faster
     * phase steps (30 and 40 px per frame) than false (12/28 and 10/20). startWaveAnimation sets
     * increasingState directly, so a following call with true returns early and leaves the waves
     * unchanged.
     */
    public void setIncreasingState(boolean state) {
        if (state == this.increasingState) {
            return;
        }
        this.increasingState = state;
        if (state) {
            waveCount = 2;
            waveAmplitudes = new int[]{ 32, 58, };
            wavePhaseSteps = new int[]{ 30, 40, };
        } else {
            waveCount = 2;
            waveAmplitudes = new int[]{ 12, 28, };
            wavePhaseSteps = new int[]{ 10, 20, };
        }
    }

    /**
     * Scales the tint paint by the new alpha and returns true, which tells View this view applies
     * the alpha itself; repeating the same alpha skips the work.
     */
    @Override
    protected boolean onSetAlpha(int alpha) {
        if (lastAlpha != alpha) {
            lastAlpha = alpha;
            tintPaint.setAlpha((int) (alpha * alphaScale));
            super.onSetAlpha(alpha);
        }
        return true;
    }

    /**
     * Sets the icon above the text, the title and the tag. Text color is only set for items whose
     * container is not positive, and a theme color of -1 falls back to defaultTextColor.
     */
    public void applyItemInfo(final ShortcutInfo info, final IconCache iconCache) {
        Bitmap icon = info.loadIcon(iconCache);
        BitmapHolderDrawable d = new BitmapHolderDrawable(icon);
        boolean inContainer = info.container > 0L;
        ShortcutConfig.isAllAppsItem(info);
        setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
        setText(info.title);
        setTag(info);
        if (!inContainer) {
            int tcolor = ThemeManager.getInstance().getCurrentResource().getTextColor();
            if (tcolor != -1) {
                setTextColor(tcolor);
            } else {
                setTextColor(defaultTextColor);
            }
        }
    }

    /**
     * Loads the icon on the calling thread, from the database or the icon cache, and leaves the
     * previous icon if the database load throws. The UI update is then posted through
     * ThemeApplyTask.postProgress. The tag must already be a ShortcutInfo.
     */
    public void loadIconAsync(final ApplyMarker applyMarker, final ThemeApplyInfo applyInfo) {
        final IconCache iconCache = applyInfo.launcher;
        final ShortcutInfo info = (ShortcutInfo) getTag();
        if (info.iconFromDb) {
            try {
                info.loadIconFromDb(getContext(), iconCache);
            } catch (Exception e) {
            }
        } else {
            info.icon = iconCache.getIcon(info.intent);
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Unlike applyItemInfo, the theme color here applies only to a negative container
                // and there is no fallback to defaultTextColor.
                int tcolor = ThemeManager.getInstance().getCurrentResource().getTextColor();
                if (tcolor != -1 && info.container < 0) {
                    setTextColor(tcolor);
                }

                final BitmapHolderDrawable d = new BitmapHolderDrawable(
                        info.loadIcon(iconCache));
                ShortcutConfig.isAllAppsItem(info);
                SystemUtils.setIconBitmap(BubbleTextView.this, d.getBitmap());
                setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
            }
        };
        ((ThemeApplyTask) applyMarker).postProgress(runnable);
    }

    /**
     * Until startWaveAnimation or setDraw(true) enables drawing, this paints nothing.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!drawEnabled) {
            return;
        }
        canvas.save();
        this.compoundPaddingLeft = getCompoundPaddingLeft();
        this.compoundPaddingTop = getCompoundPaddingTop();
        this.compoundPaddingRight = getCompoundPaddingRight();
        this.compoundPaddingBottom = getCompoundPaddingBottom();
        this.cachedScrollX = getScrollX();
        this.cachedScrollY = getScrollY();
        this.cachedRight = getRight();
        this.cachedLeft = getLeft();
        this.cachedBottom = getBottom();
        this.cachedTop = getTop();
        this.contentWidth = cachedRight - cachedLeft - compoundPaddingRight - compoundPaddingLeft;

        // center the icon area horizontally inside the content width
        canvas.translate(cachedScrollX + compoundPaddingLeft + (this.contentWidth - viewWidth) / 2, cachedScrollY + getPaddingTop());

        // Advance, then clamp. For example level 1.995 plus step 0.01 gives 2.005, which passes
        // target 2 and is set to 2.
        if (waveLevel != waveTarget) {
            waveLevel = waveLevel + waveStep;
        }

        if (((waveStep < 0) && (waveLevel < waveTarget)) || ((waveStep > 0) && (waveLevel > waveTarget))) {
            waveLevel = waveTarget;
        }

        if (fillY != fillTargetY) {
            fillY = fillY + fillStep;
        }

        if (((fillStep < 0) && (fillY < fillTargetY)) || ((fillStep > 0) && (fillY > fillTargetY))) {
            fillY = fillTargetY;
        }

        // The darkened shadow copy fills the whole icon area first; the waves below repaint the
        // real icon only where the liquid is.
        canvas.drawBitmap(shadowBitmap, null, iconBounds, null);

        canvas.setDrawFilter(drawFilter);
        for (int i = 0; i < waveCount; i++) {

            // The phase moves left by its step each frame. Java's % keeps the sign, so it stays in
            // (-period, 0]: with period 24 and step 1 it goes 0, -1, … -23, then -24 % 24 wraps
            // back to 0.
            wavePhases[i] = (wavePhases[i] - wavePhaseSteps[i]) % wavePeriods[i];
            wavePaths[i].reset();

            // The path starts bottom-left and rises to the surface at the phase x, which is at or
            // left of the left edge.
            wavePaths[i].moveTo(0, this.fillHeight);
            wavePaths[i].lineTo(wavePhases[i], this.fillTargetY);

            float ampl = waveAmplitudes[i];
            // append one wave period per step until the view width is covered
            int x;
            int pos = 0;
            // Each segment puts both control points at half a period, one amplitude above and one
            // below the surface. The loop checks the segment's start, so with width 96, period 24
            // and phase -5 it adds segments at -5, 19, 43, 67, 91 and 115, the last lying wholly
            // past the right edge.
            do {
                x = wavePhases[i] + (pos * this.wavePeriods[i]);
                wavePaths[i].cubicTo(x + (wavePeriods[i] / 2), fillTargetY - ampl, x + (wavePeriods[i] / 2), fillTargetY + ampl, x + wavePeriods[i], fillTargetY);
                pos++;
            } while (x < viewWidth);

            // Drops to the bottom-right corner and closes back to the start, so the clip covers
            // everything below the wave line.
            wavePaths[i].lineTo(viewWidth, this.fillHeight);
            wavePaths[i].close();

            // Save and restore keep each wave's clip from narrowing the next one; where waves
            // overlap, the icon is drawn once per wave.
            int restoreTo = canvas.save();
            canvas.clipPath(wavePaths[i]);
            canvas.drawBitmap(iconBitmap, null, iconBounds, clipPaint);
            canvas.restoreToCount(restoreTo);
        }

        canvas.restore();
    }

    /**
     * Checked by the timer task on every tick; setLowFlag also stops the wave at once.
     */
    private boolean lowPowerMode = false;

    public void setLowFlag(boolean lowPowerMode) {
        this.lowPowerMode = lowPowerMode;
        stopWaveAnimation();
    }

    /**
     * badgeRect is the cached destination, rebuilt in draw when null (it is cleared on count
     * change and on detach); badgeSourceRect covers the whole badge bitmap; badgeHeight is the
     * text line height and badgeBaselineY the offset from top to baseline.
     */
    private Rect badgeRect = null;
    private Rect badgeSourceRect = null;
    private int msgCount = 0;
    private float badgeHeight = 0f;
    private float badgeBaselineY;

    public void setMsgCount(int count) {
        msgCount = count;
        if (msgCount > 0) {
            badgePaint = new Paint();
            badgePaint.setColor(0xffffffff);
            badgePaint.setAntiAlias(true);
            badgePaint.setFilterBitmap(true);
            badgePaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.badge_text_size));
            // Counts above 99 are drawn as "99+", so they get the large text size.
            if (msgCount > 99) {
                badgePaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.badge_text_size_large));
            } else {
                badgePaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.badge_text_size));
            }
            badgeRect = null;
            Paint.FontMetrics fm = badgePaint.getFontMetrics();
            // Ascent is negative, so with ascent -20, descent 5 and leading 0 this gives a height
            // of 25 and a baseline 20 below the top.
            badgeHeight = fm.descent - fm.ascent;
            Paint.FontMetrics fm2 = badgePaint.getFontMetrics();
            badgeBaselineY = fm2.leading - fm2.ascent;
            if ((badgeBitmap == null) || (badgeBitmap.isRecycled())) {
                badgeBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.badge_bg);
            }
            invalidate();
        } else {
            msgCount = 0;
            badgeHeight = 0f;
            badgeBaselineY = 0f;
            badgePaint = null;
            badgeRect = null;
            badgeSourceRect = null;
            invalidate();
        }

    }

    /**
     * Synchronized with stop and detach. Any earlier timer is cancelled first, so only one ticks
     * at a time. The task runs on the Timer thread, hence postInvalidate; the first tick is
     * immediate, then one every 30 ms.
     */
    public synchronized void startWaveAnimation() {
        this.increasingState = true;
        this.drawEnabled = true;
        if (animationTimer != null) {
            animationTimer.cancel();
            animationTimer = null;
        }

        animationTimer = new Timer();
        animationTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Stopping from the timer thread still posts one more invalidate, but drawEnabled
                // is false by then, so dispatchDraw returns at once.
                if (lowPowerMode) {
                    stopWaveAnimation();
                }
                postInvalidate();
            }
        }, 0, 30);
    }

    /**
     * Also clears the resume flag, so a later reattach does not restart the wave.
     */
    public synchronized void stopWaveAnimation() {
        if (animationTimer != null) {
            animationTimer.cancel();
            animationTimer = null;
        }
        waveResumePending = false;
        this.increasingState = false;
        this.drawEnabled = false;
    }

    /**
     * Values outside [0, 1] are ignored. With fillHeight 120, 0.25 gives dx 30 and a surface at
     * 90; 1.0 puts it at the top and 0 at the bottom.
     */
    public void setPercentage(float percentage) {
        if (percentage < 0.0f || percentage > 1.0f) {
            return;
        }
        int dx = (int) (fillHeight * percentage);
        fillTargetY = fillHeight - dx;
        invalidate();
    }

    /**
     * Guarded by the lock on this in startWaveAnimation, stopWaveAnimation and
     * onDetachedFromWindow.
     */
    Timer animationTimer = null;
    private boolean waveResumePending = false;

    /**
     * super runs first, so normal press and click handling still happens, and its result is
     * returned even when the item is deleted.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean ret = super.onTouchEvent(e);
        Object object = getTag();

        if (e.getAction() == MotionEvent.ACTION_UP) {
            if (deletable) {
                int x = (int) e.getX();
                int y = (int) e.getY();

                // Matches where draw places the delete marker, at (-2, -2). For example a 40×40
                // bitmap gives a hit area from (-2, -2) to (42, 42).
                touchRect.set(-2, -2, deleteBitmap.getWidth() + 2, deleteBitmap.getHeight() + 2);

                if (touchRect.contains(x, y) && object instanceof ShortcutInfo) {
                    ShortcutInfo info = (ShortcutInfo) object;
                    if (getParent() instanceof CellLayoutChildHolder) {
                        CellLayoutChildHolder parent = (CellLayoutChildHolder) getParent();
                        if (parent != null) {
                            CellLayout cell = (CellLayout) parent.getParent();
                            if (cell != null) {
                                // Inside a folder, the folder info is told about the removal and
                                // the row is deleted, but the view is not removed here; otherwise
                                // the row is deleted and the view is removed from the CellLayout.
                                Folder folderView = cell.getFolder();
                                if (folderView != null) {
                                    folderView.getInfo().onRemoved(info);
                                    LauncherModel.deleteItemFromDatabase(launcher, info);
                                } else {
                                    LauncherModel.deleteItemFromDatabase(launcher, info);
                                    cell.removeViewInLayout(this);
                                }
                            }
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Gate for dispatchDraw. startWaveAnimation and setDraw set it, and stopWaveAnimation clears
     * it.
     */
    private boolean drawEnabled = false;

    public void setDraw(boolean enabled) {
        drawEnabled = enabled;
    }

    /**
     * Set by startWaveAnimation, cleared by stopWaveAnimation, and compared by setIncreasingState
     * to skip repeated values.
     */
    public boolean increasingState = false;

    /**
     * Paints the background offset by scroll, picks the text shadow, lets TextView draw, then adds
     * the badge, recommend and delete overlays in scroll-compensated coordinates.
     */
    @Override
    public void draw(Canvas canvas) {
        Drawable background = this.backgroundDrawable;
        if (background != null) {
            final int scrollX = getScrollX();
            final int scrollY = getScrollY();

            if (boundsChanged) {
                // Set the background's bounds to match our current bounds.
                background.setBounds(0, 0, getRight() - getLeft(), getBottom() - getTop());
                boundsChanged = false;
            }

            // The OR is zero only when both offsets are zero, so the translate pair is skipped in
            // the common unscrolled case.
            if ((scrollX | scrollY) == 0) {
                background.draw(canvas);
            } else {
                canvas.translate(scrollX, scrollY);
                background.draw(canvas);
                canvas.translate(-scrollX, -scrollY);
            }
        }

        // Only white text gets a soft dark shadow, keeping it readable on light wallpaper areas.
        if (defaultTextColor == 0xffffffff) {
            getPaint().setShadowLayer(3, 0, 2, 0x80000000);
        } else {
            getPaint().setShadowLayer(0, 0, 0, 0x00000000);
        }

        super.draw(canvas);

        Object object = getTag();
        if (msgCount > 0 && badgePaint != null) {
            String msgCountStr;
            if (msgCount > 99) {
                msgCountStr = "99+";
            } else {
                msgCountStr = String.valueOf(msgCount);
            }
            float textWidth = badgePaint.measureText(msgCountStr);
            // The badge is never narrower than it is tall, so one- and two-digit counts share a
            // minimum width.
            if (textWidth < badgeHeight) {
                textWidth = badgeHeight;
            }
            if (badgeSourceRect == null) {
                badgeSourceRect = new Rect(0, 0, badgeBitmap.getWidth(), badgeBitmap.getHeight());
            }
            if (badgeRect == null) {
                // items in container -100 get the badge moved to the left
                int offset;
                if (object instanceof ItemInfo && ((ItemInfo) object).container == -100L) {
                    offset = (int) (LauncherApplication.getDensity() * 6.0f);
                } else {
                    offset = 0;
                }
                // The badge centers at (width + space) / 2 and shifts left if its right edge
                // passes the view. With width 100, space 20 and textWidth 30: centerX 60,
                // halfWidth 15, rightX 75, overflow 0, so the rect spans 35..75 and
                // 0..badgeHeight+10. At density 2, a -100 container shifts both edges left by 12.
                int space = (int) getContext().getResources().getDimension(R.dimen.defaultPaddingSize);
                int centerX = (getWidth() + space) / 2;
                int halfWidth = (int) textWidth / 2;
                int rightX = centerX + halfWidth;
                int overflow;
                if (rightX > getWidth()) {
                    overflow = rightX - getWidth();
                } else {
                    overflow = 0;
                }
                badgeRect = new Rect(centerX - halfWidth - 10 - overflow - offset, 0,
                        rightX - overflow - offset, (int) (badgeHeight + 10));
            }
            canvas.translate(getScrollX(), getScrollY());
            canvas.drawBitmap(badgeBitmap, badgeSourceRect, badgeRect, badgePaint);
            // The text is centered horizontally in the rect, with its baseline 5 px below the font
            // baseline offset.
            canvas.drawText(msgCountStr, badgeRect.left + (badgeRect.width() - badgePaint.measureText(msgCountStr)) / 2.0f,
                    badgeRect.top + badgeBaselineY + 5, badgePaint);
            canvas.translate(-getScrollX(), -getScrollY());
        }

        // The early returns below also skip the delete marker for shortcuts without an intent,
        // component or class name.
        if (object instanceof ShortcutInfo) {
            ShortcutInfo info = (ShortcutInfo) object;
            Intent intent = info.intent;
            if (intent == null) {
                return;
            }
            ComponentName componentName = intent.getComponent();
            if (componentName == null) {
                return;
            }
            String className = componentName.getClassName();
            if (className == null) {
                return;
            }
            if ("com.zenlanor.cma.recommend.RecommendAppActivity".equals(className)
                    || "com.zenlanor.cma.recommend.RecommendDownloadActivity".equals(className)) {
                final int iconSize = (int) getContext().getResources()
                        .getDimension(R.dimen.defaultPaddingSize);
                Paint paint = new Paint();
                canvas.translate(getScrollX(), getScrollY());
                // The marker's right edge sits at center + iconSize/2 and its bottom at iconSize.
                // With width 100, iconSize 20 and a 24×24 bitmap, it draws at (36, -4).
                canvas.drawBitmap(recommendBitmap, getWidth() / 2
                        - recommendBitmap.getWidth() + iconSize / 2, iconSize
                        - recommendBitmap.getHeight(), paint);
                canvas.translate(-getScrollX(), -getScrollY());
            }
        }

        if (deletable) {
            Paint paint = new Paint();
            canvas.translate(getScrollX(), getScrollY());
            canvas.drawBitmap(deleteBitmap, -2, -2, paint);
            canvas.translate(-getScrollX(), -getScrollY());
        }
    }

    public void setIsCanAddDeleteImg(boolean b) {
        deletable = b;
    }

    /**
     * Flags a bounds change before the frame is applied, so the next draw resizes the background.
     */
    @Override
    protected boolean setFrame(int left, int top, int right, int bottom) {
        if (getLeft() != left || getRight() != right || getTop() != top
                || getBottom() != bottom) {
            boundsChanged = true;
        }
        return super.setFrame(left, top, right, bottom);
    }

    public void setIconDrawable(Drawable d) {

        // switch to a software layer through reflection
        try {
            // Software rendering is needed for the clipPath calls in dispatchDraw.
            Method method = View.class.getMethod("setLayerType", int.class, Paint.class);
            method.invoke(this, View.LAYER_TYPE_SOFTWARE, null);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        // The drawable must have a positive intrinsic size. If rasterizing throws, or an Error
        // such as OutOfMemoryError is thrown, bitmap stays null and the shadow step below fails on
        // iconBitmap. Opaque drawables use RGB_565; everything else uses ARGB_8888.
        Bitmap bitmap = null;
        try {
            int width = d.getIntrinsicWidth();
            int height = d.getIntrinsicHeight();

            Bitmap.Config bitmapConfig = d.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                    : Bitmap.Config.RGB_565;
            bitmap = Bitmap.createBitmap(width, height, bitmapConfig);
            Canvas c = new Canvas(bitmap);
            d.setBounds(0, 0, width, height);
            d.draw(c);
        } catch (Exception e) {

        } catch (Error e) {

        }

        iconBitmap = bitmap;
        // These are the (0, 0, width, height) bounds set just above, so the icon and shadow draw
        // at intrinsic size from the translated origin.
        iconBounds = d.getBounds();
        shadowBitmap = Bitmap.createBitmap(iconBitmap.getWidth(), iconBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        shadowCanvas = new Canvas(shadowBitmap);

        // The shadow is the icon's alpha silhouette in translucent black, with the icon drawn over
        // it through a black paint.
        Paint p = new Paint();
        Bitmap alpha = iconBitmap.extractAlpha();
        p.setColor(0x99000000);
        shadowCanvas.drawBitmap(alpha, 0, 0, p);
        p.setARGB(300, 0, 0, 0);
        shadowCanvas.drawBitmap(iconBitmap, 0, 0, p);

        // Overrides the onLayout fallback with the icon size and starts nearly empty: a height of
        // 96 gives a surface at 95.04.
        viewWidth = d.getIntrinsicWidth();
        fillHeight = d.getIntrinsicHeight();
        fillTargetY = fillHeight * 0.99f;
        // The alpha mask is only needed while building the shadow, so it is recycled right away.
        alpha.recycle();
    }

    /**
     * Skipped before API 11 and while the fade-in runs; otherwise it applies the given timing and
     * starts the bounce.
     */
    public void startPressAnimation(long delay, long duration, Interpolator interpolator) {
        if (SdkVersion.isBeforeApi11() || (fadeInAnimation != null && fadeInAnimation.isRunning())) {
            return;
        }
        if (pressAnimation != null) {
            pressAnimation.setDuration(duration);
            pressAnimation.setStartDelay(delay);
            pressAnimation.setInterpolator(interpolator);
            pressAnimation.start();
        }

    }

    /**
     * Does nothing while a scale animation is already running, so repeated calls do not restart it
     * midway.
     */
    public void startScaleAnimation(long delay, long duration, Interpolator interpolator) {
        if (scaleAnimation != null && scaleAnimation.isRunning()) {
            return;
        }
        if (scaleAnimation != null) {
            scaleAnimation.setDuration(duration);
            scaleAnimation.setStartDelay(delay);
            scaleAnimation.setInterpolator(interpolator);
            scaleAnimation.start();
        }
    }
}

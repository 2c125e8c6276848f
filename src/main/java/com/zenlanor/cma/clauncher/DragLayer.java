package com.zenlanor.cma.clauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.zenlanor.cma.AnimatorWrapper;

/**
 * The launcher's top view group: it holds the workspace, the hotseat and the bars, and every view
 * that moves freely above them (dragged items, open folders, resize frames). While a drag runs it
 * hands the touches to the DragController.
 */
public class DragLayer extends FrameLayout {
    private Launcher launcher;
    private DragController dragController;
    private final int[] tmpXY = new int[2];
    /** The animation that is moving a view, if any. */
    public AnimatorWrapper currentAnimator;
    private ValueAnimator dropAnimator;
    private int scrollIndicator = -1;
    private ResizableWidgetFrame resizeFrame;
    private boolean resizing;
    private int resizeDownX;
    private int resizeDownY;

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMotionEventSplittingEnabled(false);
    }

    public void setup(Launcher launcher, DragController dragController) {
        this.launcher = launcher;
        this.dragController = dragController;
    }

    /**
     * Puts the resize frame around a widget that was just dropped; a touch on one of its handles
     * resizes the widget, a touch elsewhere takes the frame away.
     */
    public void addResizeFrame(ItemInfo item, LauncherAppWidgetHostView widget, CellLayout layout) {
        clearResizeFrame();
        resizeFrame = new ResizableWidgetFrame(getContext(), item, widget, layout, this);
        LayoutParams lp = new LayoutParams(0, 0);
        lp.customPosition = true;
        addView(resizeFrame, lp);
        resizeFrame.snapBounds(false);
    }

    public void clearResizeFrame() {
        if (resizeFrame != null) {
            removeView(resizeFrame);
            resizeFrame = null;
        }
    }

    /** A down on a handle of the resize frame starts a resize; true while one runs. */
    private boolean handleResizeTouch(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        if (ev.getAction() == MotionEvent.ACTION_DOWN && resizeFrame != null) {
            resizing = resizeFrame.hitTestHandles(x - resizeFrame.getLeft(), y - resizeFrame.getTop());
            resizeDownX = x;
            resizeDownY = y;
            if (!resizing) {
                clearResizeFrame();
            }
        } else if (resizing && ev.getAction() == MotionEvent.ACTION_MOVE) {
            resizeFrame.updateResize(x - resizeDownX, y - resizeDownY);
        } else if (resizing && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)) {
            resizeFrame.finishResize(x - resizeDownX, y - resizeDownY);
            resizing = false;
            return true;
        }
        return resizing;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (handleResizeTouch(ev)) {
            return true;
        }
        if (dragController != null && dragController.onInterceptTouchEvent(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (resizing) {
            if (ev.getAction() != MotionEvent.ACTION_DOWN) {
                handleResizeTouch(ev);
            }
            return true;
        }
        if (dragController != null && dragController.onTouchEvent(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean dispatchUnhandledMove(View focused, int direction) {
        return dragController != null && dragController.dispatchUnhandledMove(focused, direction);
    }

    /**
     * Position of descendant's top-left corner in this layer's coordinates; returns the scale the
     * descendant is drawn at.
     */
    public float getLocationInDragLayer(View descendant, int[] loc) {
        loc[0] = 0;
        loc[1] = 0;
        return getDescendantCoordRelativeToSelf(descendant, loc);
    }

    private float getDescendantCoordRelativeToSelf(View descendant, int[] coord) {
        float scale = 1.0f;
        float[] pt = {coord[0], coord[1]};
        View v = descendant;
        while (v != this && v != null) {
            v.getMatrix().mapPoints(pt);
            scale *= v.getScaleX();
            pt[0] += v.getLeft() - v.getScrollX();
            pt[1] += v.getTop() - v.getScrollY();
            if (!(v.getParent() instanceof View)) {
                break;
            }
            v = (View) v.getParent();
        }
        coord[0] = Math.round(pt[0]);
        coord[1] = Math.round(pt[1]);
        return scale;
    }

    /** descendant's bounds in this layer's coordinates. */
    public void getViewRectRelativeToSelf(View descendant, Rect r) {
        getLocationInDragLayer(descendant, tmpXY);
        r.set(tmpXY[0], tmpXY[1], tmpXY[0] + descendant.getMeasuredWidth(), tmpXY[1] + descendant.getMeasuredHeight());
    }

    /** Like getViewRectRelativeToSelf, scaled as the descendant is drawn. */
    public float getDescendantRect(View descendant, Rect r) {
        tmpXY[0] = 0;
        tmpXY[1] = 0;
        float scale = getDescendantCoordRelativeToSelf(descendant, tmpXY);
        r.set(tmpXY[0], tmpXY[1], (int) (tmpXY[0] + scale * descendant.getMeasuredWidth()),
                (int) (tmpXY[1] + scale * descendant.getMeasuredHeight()));
        return scale;
    }

    /** The scale descendant is drawn at; r gets its position. */
    public float getDescendantCoordScale(View descendant, Rect r) {
        tmpXY[0] = 0;
        tmpXY[1] = 0;
        float scale = getDescendantCoordRelativeToSelf(descendant, tmpXY);
        r.offsetTo(tmpXY[0], tmpXY[1]);
        return scale;
    }

    /**
     * Moves view (a child of this layer) from rect from to rect to, fading to finalAlpha and scaling
     * to finalScale, then runs onComplete; with fadeOut the view is removed at the end.
     */
    public void animateView(final View view, final Rect from, final Rect to, final float finalAlpha,
            final float finalScale, int duration, final Interpolator motionInterpolator,
            final Interpolator alphaInterpolator, final Runnable onComplete, final boolean fadeOut) {
        if (dropAnimator != null) {
            dropAnimator.cancel();
        }
        final float startAlpha = view.getAlpha();
        final float startScale = view.getScaleX();
        final int dx = to.left - from.left;
        final int dy = to.top - from.top;
        final float startTx = view.getTranslationX();
        final float startTy = view.getTranslationY();
        if (view instanceof DragRegionView) {
            ((DragRegionView) view).setAnimating(true);
        }
        dropAnimator = ValueAnimator.ofFloat(0f, 1f);
        dropAnimator.setDuration(Math.max(duration, 0));
        dropAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = animation.getAnimatedFraction();
                float motion = motionInterpolator == null ? f : motionInterpolator.getInterpolation(f);
                float alpha = alphaInterpolator == null ? f : alphaInterpolator.getInterpolation(f);
                view.setTranslationX(startTx + motion * dx);
                view.setTranslationY(startTy + motion * dy);
                float scale = startScale + (finalScale - startScale) * motion;
                view.setScaleX(scale);
                view.setScaleY(scale);
                view.setAlpha(startAlpha + (finalAlpha - startAlpha) * alpha);
            }
        });
        dropAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (view instanceof DragRegionView) {
                    ((DragRegionView) view).setAnimating(false);
                }
                if (onComplete != null) {
                    onComplete.run();
                }
                if (fadeOut && view.getParent() == DragLayer.this) {
                    removeView(view);
                }
                dropAnimator = null;
            }
        });
        dropAnimator.start();
    }

    /**
     * Flies a drag view onto the view it was dropped on, shows that view again and removes the
     * drag view.
     */
    public void animateViewIntoPosition(final DragRegionView dragView, final View child, int duration,
            final Runnable onComplete) {
        Rect from = new Rect();
        getViewRectRelativeToSelf(dragView, from);
        Rect to = new Rect();
        getViewRectRelativeToSelf(child, to);
        child.setVisibility(INVISIBLE);
        animateView(dragView, from, to, 1f, 1f, duration < 0 ? 200 : duration, null, null, new Runnable() {
            @Override
            public void run() {
                child.setVisibility(VISIBLE);
                if (onComplete != null) {
                    onComplete.run();
                }
            }
        }, true);
    }

    /** Marks the side (0 left, 1 right) towards which a drag will scroll the workspace. */
    public void showScrollIndicator(int direction) {
        scrollIndicator = direction;
        invalidate();
    }

    public void clearScrollIndicator() {
        scrollIndicator = -1;
        invalidate();
    }

    /** Clears every drop highlight of the children. */
    public void clearHighlight() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setPressed(false);
        }
    }

    /** Ends a drop animation that is still running. */
    public void resetDragState() {
        if (dropAnimator != null) {
            dropAnimator.end();
        }
        if (currentAnimator != null) {
            currentAnimator.animate();
            currentAnimator = null;
        }
        clearScrollIndicator();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params instanceof LayoutParams && ((LayoutParams) params).customPosition) {
                LayoutParams lp = (LayoutParams) params;
                child.layout(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params instanceof LayoutParams && ((LayoutParams) params).customPosition) {
                LayoutParams lp = (LayoutParams) params;
                child.measure(MeasureSpec.makeMeasureSpec(Math.max(lp.width, 0), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(Math.max(lp.height, 0), MeasureSpec.EXACTLY));
            }
        }
    }

    /**
     * A child placed by pixel (customPosition): x and y are its top-left corner. The setters let
     * property animators move and resize it.
     */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        public int x;
        public int y;
        public boolean customPosition;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public void setX(int x) {
            this.x = x;
        }

        public int getX() {
            return x;
        }

        public void setY(int y) {
            this.y = y;
        }

        public int getY() {
            return y;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getWidth() {
            return width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getHeight() {
            return height;
        }
    }
}

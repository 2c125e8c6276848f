/*
 * Swipe touch listener attached to its SwipeListView. A down picks the touched row, and a mostly
 * horizontal drag past the touch slop moves that row with the finger. Release then dismisses it
 * (past half the list width, or a fling), opens it to a third of the width (past a third), or
 * springs it back. Dismiss progress is kept in dismissView/dismissPosition and animating until
 * finishAnimation reports it. openedView holds the single open row, which the next down on another
 * row closes.
 */
package com.zenlanor.cma.keyguard.fortysevendeg.swipelistview;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * The swipe touch listener of a SwipeListView: it moves the touched row sideways with the
 * finger and, on release, dismisses it (past half the width, or a fast fling), opens it (past a
 * third) or lets it spring back. Only one row is open at a time.
 */
class AppInfo implements View.OnTouchListener {

    private static final long ANIMATION_TIME = 250L;

    final SwipeListView listView;
    /**
     * Set by dismiss and cleared by finishAnimation; while true, every touch is consumed
     * unprocessed.
     */
    boolean animating;

    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private View downView;
    private int downPosition = -1;
    private float downX;
    private float downY;
    private float downTranslationX;
    private boolean swiping;
    private View openedView;
    private int dismissPosition = -1;
    private View dismissView;

    AppInfo(SwipeListView listView) {
        this.listView = listView;
        ViewConfiguration vc = ViewConfiguration.get(listView.getContext());
        touchSlop = vc.getScaledTouchSlop();
        // The platform minimum fling speed is multiplied by 16, so only a fast flick counts as a
        // dismissing fling.
        minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (animating) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // Event x/y are in the list's coordinates, the same space as the children's hit
                // rects.
                downView = findChild((int) event.getX(), (int) event.getY());
                if (downView == null) {
                    return false;
                }
                downPosition = listView.getPositionForView(downView);
                downX = event.getRawX();
                downY = event.getRawY();
                downTranslationX = downView.getTranslationX();
                swiping = false;
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(event);
                if (openedView != null && openedView != downView) {
                    closeOpenedItems();
                }
                // Returns false so the ListView still gets the down for its own scrolling and item
                // clicks.
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                if (velocityTracker == null || downView == null) {
                    return false;
                }
                velocityTracker.addMovement(event);
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // A swipe starts only when horizontal travel passes the slop and vertical travel
                // stays under half of it. With a slop of 16, dx 40 and dy 15 start one, but dy 25
                // does not.
                if (!swiping && Math.abs(dx) > touchSlop && Math.abs(dy) < Math.abs(dx) / 2) {
                    swiping = true;
                    listView.requestDisallowInterceptTouchEvent(true);
                    listView.onStartOpen(downPosition, 0, dx > 0);
                    // A synthetic ACTION_CANCEL ends the list's own press and scroll handling, so
                    // the swipe does not also click or scroll it.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    listView.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    // Offset from the starting translation, so dragging an already-open row
                    // continues from where it sits.
                    downView.setTranslationX(downTranslationX + dx);
                    return true;
                }
                return false;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (velocityTracker == null || downView == null) {
                    return false;
                }
                boolean handled = swiping;
                if (swiping) {
                    velocityTracker.addMovement(event);
                    velocityTracker.computeCurrentVelocity(1000);
                    float dx = event.getRawX() - downX;
                    float velocityX = velocityTracker.getXVelocity();
                    int width = listView.getWidth();
                    // A fling needs speed above the threshold in the same direction as the drag. A
                    // fast flick back toward the start does not count.
                    boolean fling = Math.abs(velocityX) > minFlingVelocity && (velocityX > 0) == (dx > 0);
                    // With width 1080: |dx| > 540 or a fling dismisses; |dx| > 360 opens the row
                    // to ±360; anything less springs back to 0. A cancel always springs back.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && (Math.abs(dx) > width / 2 || fling)) {
                        dismiss(downView, downPosition, dx > 0);
                    } else if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > width / 3) {
                        float open = width / 3f;
                        animate(downView, dx > 0 ? open : -open, new SwipeAnimationListener(this, true, downView, downPosition));
                    } else {
                        animate(downView, 0f, new SwipeAnimationListener(this, false, downView, downPosition));
                    }
                }
                // Reached for every up or cancel that followed a tracked down. It returns true
                // only for swipes, so taps still reach the list.
                velocityTracker.recycle();
                velocityTracker = null;
                downView = null;
                swiping = false;
                return handled;
            }
            default:
                return false;
        }
    }

    /**
     * Returns the first child whose hit rect contains the point, or null over empty space.
     */
    private View findChild(int x, int y) {
        Rect rect = new Rect();
        for (int i = 0; i < listView.getChildCount(); i++) {
            View child = listView.getChildAt(i);
            child.getHitRect(rect);
            if (rect.contains(x, y)) {
                return child;
            }
        }
        return null;
    }

    private void animate(View view, float toX, SwipeAnimationListener listener) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", toX);
        animator.setDuration(ANIMATION_TIME);
        animator.addListener(listener);
        animator.start();
    }

    private void dismiss(View view, int position, boolean toRight) {
        animating = true;
        dismissView = view;
        dismissPosition = position;
        // Slides the row a full list width off screen, in the swipe direction.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", toRight ? listView.getWidth() : -listView.getWidth());
        animator.setDuration(ANIMATION_TIME);
        animator.addListener(new AnimationEndListener(this));
        animator.start();
    }

    /** Ends a swipe animation; after a dismiss the row is put back in place and the dismiss reported. */
    void finishAnimation() {
        if (dismissView != null) {
            View view = dismissView;
            int position = dismissPosition;
            // Pending dismiss state is cleared before onDismiss, so a listener that changes the
            // adapter sees none left.
            dismissView = null;
            dismissPosition = -1;
            if (openedView == view) {
                openedView = null;
            }
            // The translation is reset because ListView recycles row views; otherwise the next
            // item in this view would appear shifted off screen.
            view.setTranslationX(0f);
            listView.onDismiss(new int[]{position});
        }
        animating = false;
    }

    /** Springs the open row back. */
    void closeOpenedItems() {
        if (openedView != null) {
            View view = openedView;
            openedView = null;
            // No listener is attached, so closing an open row reports nothing.
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0f);
            animator.setDuration(ANIMATION_TIME);
            animator.start();
        }
    }

    /** The row stays where the open animation left it; notify reports it to the listener. */
    void openItem(View frontView, int position, boolean notify) {
        openedView = frontView;
        if (notify) {
            // The direction comes from the sign of the row's current offset.
            listView.onOpened(position, frontView.getTranslationX() > 0);
        }
    }
}

/*
 * A layout that decides, for each gesture, whether touches go to its children or to its own
 * handling. Its own handling drags the whole screen sideways and finishes the charge activity.
 * Remote switches read once in init turn on tap and swipe handling over the activity's swipe view.
 * The activity, set through setChargeActivity, supplies that view, a click view and a
 * SwipeCallback. onInterceptTouchEvent records the down point and a moved flag. onTouchEvent then
 * scrolls the content by the rightward drag, reports progress and, past half the width, scrolls
 * fully away and finishes ChargeScreenActivity.instance after 500 ms.
 */
package com.zenlanor.cma.charge;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import ad.mobo.base.BaseUtil;
import com.zenlanor.cma.SwitchService;

public class ChargeScreenRoot extends RelativeLayout {

    /**
     * How far, in pixels, the finger may travel before the gesture counts as moved.
     */
    private int touchSlop;
    private boolean clickEnabled;
    private boolean swipeEnabled;
    Context context;
    float lastX;
    float lastY;
    private float downX;
    private float downY;
    /**
     * Reset on each down, and set once the finger strays beyond touchSlop from the down point.
     */
    private boolean moved = false;

    public ChargeScreenRoot(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ChargeScreenRoot(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChargeScreenRoot(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        clickEnabled = SwitchService.getInstance().isSwitchOn("clicktoad_charge", false);
        swipeEnabled = SwitchService.getInstance().isSwitchOn("swipetoad_charge", false);
    }

    /**
     * Null until setChargeActivity is called. isTouchInside then treats nothing as inside, while
     * onTouchEvent expects it to be set.
     */
    ChargeScreenActivity activity;

    public void setChargeActivity(ChargeScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Masking keeps only the action kind, so pointer-down and pointer-up events fall to the
        // default branch.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        float y = event.getY();
        float x = event.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
                moved = false;
                // The down point is recorded, and the down itself is left to the default so
                // children receive the start of the gesture.
                return super.onInterceptTouchEvent(event);
            }
            // CANCEL takes the same path as UP.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:{
                // For a tap inside the swipe view with click handling on, the up goes to
                // onTouchEvent and the activity finishes after 500 ms, while returning false lets
                // the child get the up too. With click handling off, the up is intercepted
                // instead.
                if (isTouchInside(x, y) && !moved) {
                    if (clickEnabled) {
                        onTouchEvent(event);
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Activity activity = ChargeScreenRoot.this.activity;
                                if (activity != null) {
                                    activity.finish();
                                }
                            }
                        }, 500);
                        return false;
                    } else {
                        return true;
                    }
                }

                // A tap on the click view outside the swipe view also finishes the activity after
                // 500 ms, and the child still receives the up.
                boolean isClickView = activity != null && activity.getClickView() != null
                        && BaseUtil.isPointInView(x, y, activity.getClickView());
                if (isClickView && !isTouchInside(x, y) && !moved) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Activity activity = ChargeScreenRoot.this.activity;
                            if (activity != null) {
                                activity.finish();
                            }
                        }
                    }, 500);
                    onTouchEvent(event);
                    return false;
                }
                // A moved gesture that ends inside the swipe view, with swipe on, is fed to
                // onTouchEvent, which snaps back or scrolls away, and the activity finishes after
                // 500 ms either way.
                if (swipeEnabled) {
                    if (!isTouchInside(x, y)) {
                        return super.onInterceptTouchEvent(event);
                    }
                    onTouchEvent(event);
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Activity activity = ChargeScreenRoot.this.activity;
                            if (activity != null) {
                                activity.finish();
                            }
                        }
                    }, 500);
                    return false;
                } else {
                    return super.onInterceptTouchEvent(event);
                }
            }
            case MotionEvent.ACTION_MOVE: {
                // Example: with a slop of 16 px, a drag from x=100 to x=120 sets moved.
                if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) {
                    moved = true;
                }

                // 判断点击优先
                if (!moved && isTouchInside(x, y) && clickEnabled) {
                    onTouchEvent(event);
                    return false;
                }

                // 点击放行
                if (isTouchInside(x, y)) {
                    // With swipe on, the move drives onTouchEvent's drag while children still get
                    // events. Returning true instead sends the child a cancel and routes the rest
                    // of the gesture to onTouchEvent.
                    if (swipeEnabled) {
                        onTouchEvent(event);
                        return false;
                    } else {
                        return true;
                    }
                }

                // Outside the swipe view, a rightward drag past the slop that is more horizontal
                // than vertical is intercepted, e.g. dx=40, dy=10.
                if (x - downX > touchSlop) {
                    // 水平滑动
                    if(Math.abs(y - downY) < Math.abs(x - downX)) return true;
                }

            }
            // A MOVE that returned in none of the cases above falls through to here.
            default: {
                return super.onInterceptTouchEvent(event);
            }
        }
    }

    private int measuredWidthSaved;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        lastX = event.getX();
        lastY = event.getY();
        // deltaX is measured from downX, which onInterceptTouchEvent set on the down event.
        int deltaX = (int)(lastX - downX);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Example: on a 1080 px wide view, ending 600 px right of the down point scrolls
                // fully away and finishes after 500 ms. Ending at 500 px snaps back and reports
                // progress 1.
                int leftSpan = (int) (event.getX() - downX);
                measuredWidthSaved = getMeasuredWidth();
                if (leftSpan < measuredWidthSaved / 2) {
                    scrollTo(0,0);
                    if (activity.getSwipeCallback() != null) {
                        activity.getSwipeCallback().onSwipeProgress(1);
                    }
                } else {
                    // A negative scroll x shifts the content right by the full width, taking it
                    // off screen.
                    scrollTo(-measuredWidthSaved, 0);
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // This finishes the static instance rather than the bound activity
                            // field.
                            Activity activity = ChargeScreenActivity.instance;
                            if (activity != null) {
                                activity.finish();
                            }
                        }
                    }, 500);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only rightward, mostly horizontal drags beyond the slop move the content.
                // Progress is the fraction still on screen, e.g. a 270 px drag on a 1080 px view
                // gives 0.75.
                if ((lastX - downX > touchSlop && Math.abs(lastY - downY) < Math.abs(lastX - downX) && deltaX > 0)) {
                    if (activity.getSwipeCallback() != null) {
                        SwipeCallback callback = activity.getSwipeCallback();
                        callback.onSwipeProgress((1 - (lastX - downX) / getMeasuredWidth()));
                    }
                    scrollTo(-deltaX, 0);
                }
                return true;
        }
        // Other actions are consumed as well.
        return true;
    }


    /**
     * x and y are this view's local coordinates, checked against the activity's swipe view. With
     * no activity or no swipe view, nothing counts as inside.
     */
    private boolean isTouchInside(float x, float y) {
        if (activity == null || activity.getSwipeView() == null) {
            return false;
        }
        return BaseUtil.isPointInView(x, y, activity.getSwipeView());
    }

    // Receives the remaining visible fraction of the screen while it is swiped away.
    interface SwipeCallback {
        void onSwipeProgress(float progress);
    }
}

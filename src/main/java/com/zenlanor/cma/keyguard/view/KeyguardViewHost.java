/*
 * Hosts the lock-screen content and turns drags into one of three motions chosen at ACTION_DOWN.
 * Dragging the shadow overlay scrolls the whole host up like a drawer, a drag elsewhere slides the
 * front layout sideways, and a touch on the notification list is left to the list. On release,
 * speed and distance decide whether animateSettle runs a Scroller to the open position or back to
 * rest. computeScroll then steps that animation each frame and, when it ends open, asks the
 * enclosing KeyguardViewDefault to unlock. The touch handlers and computeScroll share swipeMode,
 * animating and touchActive, which onPause resets; notifications reach the swipe list through
 * onNotification.
 */
package com.zenlanor.cma.keyguard.view;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.clauncher.BitmapHolderDrawable;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.WallpaperBlurHelper;
import com.zenlanor.cma.clauncher.WorkspaceUtils;
import com.zenlanor.cma.keyguard.LockListener;
import com.zenlanor.cma.keyguard.fortysevendeg.swipelistview.NotificationAdapter;
import com.zenlanor.cma.keyguard.fortysevendeg.swipelistview.NotificationItem;
import com.zenlanor.cma.keyguard.fortysevendeg.swipelistview.SwipeListListener;
import com.zenlanor.cma.keyguard.fortysevendeg.swipelistview.SwipeListView;
import com.zenlanor.cma.keyguard.lock.KeyguardUtils;
import com.zenlanor.cma.keyguard.notification.KeyguardNotification;

/**
 * Lock-screen host that is also a LockListener; its parent must be a KeyguardViewDefault for
 * unlock, alpha and drag-state calls to reach anything.
 */
@Deprecated
public class KeyguardViewHost extends FrameLayout implements LockListener {

    private SwipeListView listView;
    private NotificationAdapter adapter;
    private ImageView backgroundView;
    /**
     * Scrolled horizontally in mode 3, while modes 1 and 2 scroll the host itself vertically.
     */
    private RelativeLayout frontLayout;

    /** container of the notification list */
    private FrameLayout bottomLayout;

    /**
     * The drawable is shown by backgroundView; the bitmap is what dispatchDraw paints directly
     * during a drawer drag.
     */
    private Drawable backgroundDrawable;
    private Bitmap backgroundBitmap;

    /**
     * Copy of the most recent intercepted event, kept so onPause can turn it into a synthetic
     * ACTION_UP for the list.
     */
    private MotionEvent lastEvent;

    /**
     * Touch-down position in view coordinates; each MOVE and UP measures its drag distance from
     * this point.
     */
    private float downX;
    private float downY; 

    /**
     * Obtained lazily on the first onTouchEvent and recycled on UP, CANCEL or onPause.
     */
    private VelocityTracker velocityTracker;

    /**
     * Absolute drag or animation distance; a value of zero makes animateSettle use a 10 ms return
     * instead of a full one.
     */
    private float offsetY;
    private float offsetX;

    /**
     * Pixels per dp, used to scale the hit padding.
     */
    private float density = 1.0f;
    
    /**
     * Drag handle for drawer mode; its hit area is enlarged by the padding below.
     */
    private ImageView overlayView;
    /**
     * Extra pixels added to the left and top of the overlay's hit area only.
     */
    private int hitPaddingX = 0;
    private int hitPaddingY = 0;

    /**
     * Reused by isPointInView so hit tests don't allocate a new rectangle.
     */
    private RectF hitRect = new RectF();

    /**
     * Active gesture: -1 means none or handled by the list, 2 is the overlay drawer drag, 3 is the
     * sideways slide; mode 1 scrolls vertically and also fades the parent content.
     */
    private int swipeMode = -1;

    /** whether the background bitmap is recycled on detach */
    private boolean bitmapOwned = false;

    /** we can swipe up to display notifications */
    private boolean swipeEnabled;

    /**
     * Scratch rectangles for dispatchDraw, filled on every drawer-mode frame.
     */
    private Rect drawRect = new Rect();
    private final Rect clipRect = new Rect();

    /**
     * Direction of the running settle animation: true heads to the open position and unlocks when
     * it ends, false returns to rest.
     */
    private boolean settlingOpen;
    /**
     * While true, every touch is intercepted and then refused, so a settling animation can't be
     * interrupted.
     */
    private boolean animating = false;
    /**
     * Set on ACTION_DOWN and cleared on UP or CANCEL; computeScroll does nothing while it is set.
     */
    private boolean touchActive = false;

    /**
     * True only on the first construction that saw the keyguard-tips preference; passed to the
     * adapter.
     */
    private boolean dismissOnStart;

    /**
     * Direction of the last list swipe, written by onStartOpen and read by onDismiss.
     */
    private boolean rightSwipe = false;

    /** phone package cache */
    private String phonePackage;

    /** sms package cache */
    private String messagesPackage;

    public KeyguardViewHost(Context context, AttributeSet attrs) {
        super(context, attrs);

        KeyguardUtils.initialize();
        phonePackage = "com.android.phone";
        messagesPackage = KeyguardUtils.getSmsPackage();

        // One Scroller per animation kind: openScroller for any settle toward open,
        // verticalScroller for closing modes 1 and 2, horizontalScroller for closing mode 3.
        openScroller = new Scroller(getContext(), new AccelerateInterpolator());
        verticalScroller = new Scroller(getContext(), new BounceInterpolator());
        horizontalScroller = new Scroller(getContext(), new DecelerateInterpolator());

        density = getResources().getDisplayMetrics().density;

        // At density 2.0 this gives 16 px of horizontal and 96 px of vertical padding.
        hitPaddingX = (int) (8 * density);
        hitPaddingY = (int) (48 * density);

        swipeEnabled = KeyguardUtils.isNotificationSwipeEnabled(getContext());

        // one-shot flag: read once, then cleared
        boolean tipsEnabled = false;
        // The preference is cleared as soon as it is read true, so later constructions see it
        // false.
        PreferencesManager sp = PreferencesManager.getInstance();
        if( sp != null ) {
            tipsEnabled = sp.isShowKeyguardTips();
            if( tipsEnabled ) {
                sp.setShowKeyguardTips(false);
            }
        }
        dismissOnStart = tipsEnabled;
        // When tips are shown, the notification list is enabled even if swiping is otherwise
        // turned off.
        swipeEnabled |= tipsEnabled;
    }

    /**
     * Returns the parent only when it is a KeyguardViewDefault; callers get null otherwise.
     */
    private KeyguardViewDefault getMyParent() {
        if( getParent() != null && getParent() instanceof KeyguardViewDefault ) {
            return (KeyguardViewDefault) getParent();
        }
        return null;
    }

    /**
     * Picks swipeMode from the down event's screen position: the overlay wins first, then the list
     * if swiping is on, and any other point becomes a sideways slide.
     */
    private void setPressedMode( MotionEvent event ) {
        float x = event.getRawX();
        float y = event.getRawY();

        // Drawer mode hides backgroundView because dispatchDraw paints the background bitmap
        // itself while the host scrolls.
        if( isPointInView(x, y, overlayView) ) {
            swipeMode = 2;
            if( getMyParent() != null ) {
                getMyParent().setDrawerDragging(true);
                getMyParent().setUnlockDragging(false);
                overlayView.setBackgroundResource(R.drawable.lockscreen_drawer_shadow);
            }
            backgroundView.setVisibility(View.GONE);
        } else {
            if( getMyParent() != null ) {
                getMyParent().setDrawerDragging(false);
            }
            // With swiping off, touches over the list fall through to mode 3.
            if( swipeEnabled && isPointInView(x, y, listView) ) {
                // let the list handle the touch
                swipeMode = -1;
            } else {
                // you can destroy keyguard
                swipeMode = 3;
            }
        }
    }

    /**
     * Called during drawing; advances whichever Scroller animateSettle started and, when it
     * finishes, clears animating and swipeMode and reports the outcome to the parent.
     */
    @Override
    public void computeScroll() {
        // no animation while a touch is in progress
        if (touchActive) return;
        if (swipeMode == -1) return;

        // Every settle toward open runs on openScroller, whatever the mode, so this branch reads
        // only that scroller.
        if( settlingOpen ) {

            if( swipeMode == 1 ) {
                if( openScroller.computeScrollOffset() ) {
                    int lastY = openScroller.getCurrY();
                    scrollTo(0, lastY);
                    updateParentAlpha(getScrollY());
                    offsetY = Math.abs(lastY);
                    invalidate();
                } else {
                    animating = false;
                    openScroller.abortAnimation();
                    openScroller.forceFinished(true);
                    swipeMode = -1;
                    if (settlingOpen) {
                        if (getMyParent() != null) getMyParent().unlock(0);
                    } else {
                        getMyParent().setUnlockDragging(false);
                    }
                }
            } else if( swipeMode == 2 ) {
                if( openScroller.computeScrollOffset() ) {
                    int lastY = openScroller.getCurrY();
                    scrollTo(0, lastY);
                    offsetY = Math.abs(lastY);
                    invalidate();
                } else {
                    animating = false;
                    openScroller.abortAnimation();
                    openScroller.forceFinished(true);
                    swipeMode = -1;
                    if( settlingOpen ) {
                        if( getMyParent() != null ) getMyParent().unlock(1);
                    } else {
                        getMyParent().setDrawerDragging(false);
                    }
                }
            } else if( swipeMode ==3 ) {
                // The sideways open slides frontLayout, not the host, by two widths; when it ends
                // the background is shown again and the parent unlocks.
                if( openScroller.computeScrollOffset() ) {
                    int lastX = openScroller.getCurrX();
                    frontLayout.scrollTo(lastX, 0);
                    offsetX = Math.abs(lastX);

                    invalidate();
                } else {
                    backgroundView.setVisibility(View.VISIBLE);
                    offsetX = 0;
                    animating = false;
                    openScroller.abortAnimation();
                    openScroller.forceFinished(true);
                    swipeMode = -1;
                    if( settlingOpen ) {
                        if( getMyParent() != null ) getMyParent().unlock(0);
                    } else {
                        getMyParent().setDrawerDragging(false);
                    }
                }
            }
        } else {

            // settling back to the start position

            if( swipeMode == 1 ) {
                // The mode 1 return fades the parent back in as the scroll shrinks toward zero.
                if( verticalScroller.computeScrollOffset() ) {
                    int lastY = verticalScroller.getCurrY();
                    scrollTo(0, lastY);
                    updateParentAlpha(getScrollY());
                    offsetY = Math.abs(lastY);
                    invalidate();
                } else {
                    offsetY = 0;
                    animating = false;
                    verticalScroller.abortAnimation();
                    verticalScroller.forceFinished(true);
                    swipeMode = -1;
                    if( settlingOpen ) {
                        if( getMyParent() != null ) getMyParent().unlock(0);
                    } else {
                        getMyParent().setUnlockDragging(false);
                    }
                }
            } else if( swipeMode == 2 ) {

                if( verticalScroller.computeScrollOffset() ) {
                    int lastY = verticalScroller.getCurrY();
                    scrollTo(0, lastY);
                    offsetY = Math.abs(lastY);
                    invalidate();
                } else {
                    // backgroundView was hidden at drawer-drag start and is restored once the
                    // drawer is back at rest.
                    backgroundView.setVisibility(View.VISIBLE);
                    offsetY = 0;
                    animating = false;
                    verticalScroller.abortAnimation();
                    verticalScroller.forceFinished(true);
                    swipeMode = -1;
                    if( settlingOpen ) {
                        if( getMyParent() != null ) getMyParent().unlock(1);
                    } else {
                        getMyParent().setDrawerDragging(false);
                    }
                }
            } else if( swipeMode ==3 ) {
                if( horizontalScroller.computeScrollOffset() ) {
                    int lastX = horizontalScroller.getCurrX();
                    frontLayout.scrollTo(lastX, 0);
                    offsetX = Math.abs(lastX);

                    invalidate();
                } else {
                    backgroundView.setVisibility(View.VISIBLE);
                    offsetX = 0;
                    animating = false;
                    horizontalScroller.abortAnimation();
                    horizontalScroller.forceFinished(true);
                    swipeMode = -1;
                    if( settlingOpen ) {
                        if( getMyParent() != null ) getMyParent().unlock(0);
                    } else {
                        getMyParent().setDrawerDragging(false);
                    }
                }
            }


        }

    }

    /**
     * In drawer mode, paints the background bitmap under the children before they draw.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // draw background
        if( swipeMode == 2 ) {
            // our draw rect comes from 0 to screen height + the scroll offset
            if (swipeMode == 2 && backgroundDrawable != null && backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
                // The canvas is already offset by the host's scroll, so a top edge at getScrollY()
                // keeps the bitmap fixed on screen while the content moves.
                drawRect.top = getScrollY();
                drawRect.left = 0;
                drawRect.right = getWidth();
                drawRect.bottom = drawRect.top + getHeight();

                // The clip is the host's unscrolled area, so the bitmap shows only where that area
                // still sits on screen.
                clipRect.top = 0;
                clipRect.left = 0;
                clipRect.right = getWidth();
                clipRect.bottom = getHeight();

                if( backgroundBitmap != null && !backgroundBitmap.isRecycled() ) {
                    canvas.save();
                    canvas.clipRect(clipRect);
                    canvas.drawBitmap(backgroundBitmap, null, drawRect, null);
                    canvas.restore();
                }
            }
        }

        super.dispatchDraw(canvas);
    }

    /**
     * Drops the background references; only a bitmap decoded here is recycled.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (backgroundView != null) {
            backgroundView.setBackgroundDrawable(null);
        }
        backgroundDrawable = null;
        // bitmapOwned is false for the bitmap taken from the cached wallpaper drawable, so that
        // one is left alone.
        if( backgroundBitmap != null && !backgroundBitmap.isRecycled() && bitmapOwned ) {
            backgroundBitmap.recycle();
        }
        backgroundBitmap = null;
    }

    /**
     * Gets the background, finds child views by id and sets up the notification list when swiping
     * is enabled.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        backgroundDrawable = WorkspaceUtils.getCachedWallpaperDrawable(getContext());
        if( backgroundDrawable != null ) {
            // The cached drawable must be a BitmapHolderDrawable, or this cast throws.
            backgroundBitmap = ((BitmapHolderDrawable) backgroundDrawable ).getBitmap();
            bitmapOwned = false;
        } else {
            // Fallback: decode the bundled blurred wallpaper and wrap it; if memory runs out, the
            // background may stay null.
            try {
                backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.blur_default_wallpaper);
                backgroundDrawable = WallpaperBlurHelper.createWallpaperDrawable(getContext(), backgroundBitmap, false);
                bitmapOwned = true;
            } catch (OutOfMemoryError e) {
                // keep going without a background
            }
        }
        backgroundView = (ImageView) findViewById(R.id.lock_screen_bg_blur);

        bottomLayout = (FrameLayout) findViewById(R.id.lock_screen_notification_layout);
        frontLayout = (RelativeLayout) findViewById(R.id.lock_screen_front_layout);
        overlayView = (ImageView) findViewById(R.id.lock_screen_front_shadow);

        backgroundView.setBackgroundDrawable(backgroundDrawable);

        listView = (SwipeListView) findViewById(R.id.listViewNotification);
        // The adapter exists only in this branch, which is why refreshList and onNotification
        // return early when swiping is off.
        if( swipeEnabled ) {
            adapter = new NotificationAdapter(getContext(), null, dismissOnStart);
            listView.setAdapter(adapter);
            listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
            listView.setSwipeListViewListener(new SwipeEventListener());
            updateEmptyState();
        } else {
            listView.setVisibility(View.GONE);
            if( bottomLayout != null ) bottomLayout.setVisibility( View.GONE );
        }
    }

    /**
     * Decides at ACTION_DOWN whether this host takes the gesture away from its children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (animating) return true;   
        int a = event.getAction();
        int action = a & MotionEvent.ACTION_MASK;

        // Recycles the previous copy before keeping a new one, so only one copied event is held at
        // a time.
        if( lastEvent != null ) lastEvent.recycle();
        lastEvent = MotionEvent.obtain( event );

        if (action == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            setPressedMode( event );
            touchActive = true;
        }

        // Any mode other than -1 intercepts from the down event on; mode -1 leaves the gesture to
        // the list.
        return super.onInterceptTouchEvent( event ) || swipeMode != -1;
    }

    /**
     * Puts the view back at rest: ends a list gesture in progress, stops the animations, resets
     * both scroll positions and clears all gesture state.
     */
    @Override
    public void onPause() {
        // release a pending touch in the list view
        if( swipeEnabled && lastEvent != null ) {
            // A copy of the last event with its action set to ACTION_UP tells the list its touch
            // has ended.
            MotionEvent up = MotionEvent.obtain( lastEvent );
            up.setAction( MotionEvent.ACTION_UP );
            listView.dispatchTouchEvent( up );
            lastEvent.recycle();
            lastEvent = null;
            up.recycle();
        }

        openScroller.abortAnimation();
        openScroller.forceFinished(true);

        verticalScroller.abortAnimation();
        verticalScroller.forceFinished(true);

        if( velocityTracker != null ) {
            velocityTracker.clear();
            velocityTracker.recycle();            
        }
        velocityTracker = null;

        // After this reset, updateParentAlpha gets a scroll of 0, which restores the parent alpha
        // to 1.
        frontLayout.scrollTo(0, 0);
        updateParentAlpha(frontLayout.getScrollY());
        scrollTo(0, 0);
        backgroundView.setVisibility(View.VISIBLE);
        
        swipeMode = -1;
        rightSwipe = false;
        settlingOpen = false;
        animating = false;
        touchActive = false;

        downY = 0;
        offsetY = 0;
    }



    @Override
    public void onResume() {
    }

    @Override
    public void dismiss() {
    }

    /**
     * Follows the drag for the current mode and, on release, uses speed and distance to choose
     * where to settle; it returns true only while a mode is active.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (animating) return false;

        // The tracker collects every event of the gesture, so velocity is known at release.
        if ( velocityTracker == null ) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        int a = event.getAction();
        int action = a & MotionEvent.ACTION_MASK;
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            downY = event.getY();
            downX = event.getX();
            break; 
        case MotionEvent.ACTION_MOVE:
            float moveY = event.getY();
            // Positive when the finger has moved up; a downward drag is clamped to 0, so vertical
            // modes only scroll upward.
            int diffY = (int) (downY - moveY);                
            if (diffY < 0) {
                diffY = 0;
            }
            float moveX = event.getX();
            // Kept at zero or below, so only a finger moving right of the down point moves the
            // front layout; the negative scroll shifts it right.
            int diffX = (int) (downX - moveX);                
            if (diffX > 0) {
                diffX = 0;
            }

            // Stored for animateSettle, which uses zero distance to choose the short 10 ms return.
            offsetY = Math.abs(diffY);
            offsetX = Math.abs(diffX);
            if (swipeMode == 1) {
                scrollTo(0, diffY);
                updateParentAlpha(getScrollY());
            } else if (swipeMode == 2) {
                scrollTo(0, diffY);
            } else if( swipeMode == 3) {
                // move to the left only
                frontLayout.scrollTo(diffX, 0);
            }
            break;
        // Applies the final position the same way as MOVE, then decides how to settle.
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            overlayView.setBackgroundDrawable(null);
            touchActive = false;
            moveY = event.getY();
            diffY = (int) (downY - moveY);                
            if (diffY < 0) {
                diffY = 0;
            }
            moveX = event.getX();
            diffX = (int) (downX - moveX);                
            if (diffX > 0) {
                diffX = 0;
            }

            offsetY = Math.abs(diffY);
            offsetX = Math.abs(diffX);
            if (swipeMode == 1) {
                scrollTo(0, diffY);
                updateParentAlpha(getScrollY());
            } else if (swipeMode == 2) {
                scrollTo(0, diffY);

            } else if( swipeMode == 3) {
                // move to the left only
                frontLayout.scrollTo(diffX, 0);
            }

            if( swipeMode == 2 ) {
                // Velocity in pixels per second; positive Y means moving down.
                velocityTracker.computeCurrentVelocity(1000);
                float upSpeed = velocityTracker.getYVelocity();
                // is fling
                if( upSpeed > 1800.0f ) {
                    // fling down - put back
                    animateSettle(false);
                } else {
                    // With a height of 1920 the drawer opens past 1152 px of lift or on an upward
                    // fling faster than 1800 px/s.
                    if( offsetY > getHeight() * 0.6f || upSpeed < -1800.0f ) {
                        // far enough or fast fling up
                        animateSettle(true);
                    } else {
                        // not lifted far enough
                        animateSettle(false);
                    }
                }
            } else if( swipeMode == 3 ) {
                velocityTracker.computeCurrentVelocity(1000);
                float upSpeed = velocityTracker.getXVelocity();
                // is fling
                if( upSpeed < -1800.0f ) {
                    // fling back - put back
                    animateSettle(false);
                } else {
                    // With a width of 1080 the slide opens past 648 px or on a rightward fling
                    // faster than 1800 px/s; a leftward fling that fast always returns.
                    if( offsetX > getWidth() * 0.6f || upSpeed > 1800.0f ) {
                        // far enough or fast fling
                        animateSettle(true);
                    } else {
                        // not moved far enough
                        animateSettle(false);
                    }
                }
            }

            // Released at the end of every gesture; the next ACTION_DOWN obtains a new tracker.
            if ( velocityTracker != null ) {
                velocityTracker.clear();
                velocityTracker.recycle();
            }
            velocityTracker = null;
            // done
            break;
        }
        // Redraws so computeScroll runs and dispatchDraw repaints the drawer background.
        if( swipeMode != -1 ) invalidate();
        return swipeMode != -1;                
    }

    /**
     * The list container is visible only while the adapter holds at least one notification.
     */
    private void updateEmptyState() {
        if( adapter != null ) {
            boolean hasNotifications = adapter.getCount() > 0;
            if( bottomLayout != null ) bottomLayout.setVisibility( hasNotifications ? View.VISIBLE : View.GONE );
        }
    }

    /**
     * Recomputes the shown times and redraws the list; synchronized on this host, like
     * onNotification.
     */
    synchronized void refreshList() {
        if( !swipeEnabled ) return;
        adapter.refreshTimes();
        adapter.notifyDataSetChanged();
        listView.invalidate();
    }
    /**
     * Updates an existing item for type 1 and adds a new one for type 2; any other type only
     * refreshes the list and its visibility.
     */
    synchronized void onNotification( final KeyguardNotification kt ) {
        kt.toString();
        if( !swipeEnabled ) return;
        if( kt.type == 1 ) {
            adapter.updateNotification( kt );
        } else if( kt.type == 2 ) {
            adapter.addNotification( kt );
        }
        adapter.notifyDataSetChanged();
        updateEmptyState();
    }


    /**
     * Updates parent alpha based on how much we've swiped of our screen
     */
    private void updateParentAlpha(float diffY) {
        // With a height of 1600, a scroll of 400 gives 0.5 and 800 gives 0; past half the height
        // the value goes below 0, since nothing clamps it here.
        float alpha = 1.0f - Math.abs( diffY ) / getHeight() * 2.0f;
        if( getMyParent() != null ) {
            getMyParent().setContentAlpha(alpha);
        }
    }

    /**
     * Hit-tests a raw screen point against the view's on-screen bounds from its measured size.
     */
    private boolean isPointInView( float rawx, float rawy, View v ) {
        int[] l = new int[2];
        v.getLocationOnScreen( l );

        RectF r = hitRect;

        // with hit padding
        if( v == overlayView ) {
            // Only the left and top edges are padded, which widens the overlay's hit area toward
            // the upper left.
            r.left = l[0] - hitPaddingX;
            r.top = l[1] - hitPaddingY;
            r.right = l[0] + v.getMeasuredWidth();
            r.bottom = l[1] + v.getMeasuredHeight();
        } else {
            r.left = l[0];
            r.top = l[1];
            r.right = l[0] + v.getMeasuredWidth();
            r.bottom = l[1] + v.getMeasuredHeight();
        }

        r.toString();
        return r.contains( rawx, rawy );
    }


    private Scroller openScroller;
    private Scroller verticalScroller;
    private Scroller horizontalScroller;

    /**
     * Starts the animation that computeScroll steps; it stores the direction in settlingOpen and
     * sets animating so touches are refused until it ends.
     */
    private void animateSettle(boolean open) {
        settlingOpen = open;
        if( swipeMode == 1 ) {
            // up swipe
            if( open ) {
                int startY = getScrollY();
                // Scrolls from the current offset to exactly one height, which takes the content
                // fully off the top.
                openScroller.startScroll(0, startY, 0, getHeight() - startY, 350);
            } else {
                int startY = getScrollY();
                // A gesture that never moved still runs a 10 ms return, so computeScroll completes
                // the normal end-of-gesture cleanup.
                int duration = offsetY == 0.0f ? 10 : 850;
                verticalScroller.startScroll( 0, startY, 0, -startY, duration );
            }
        } else if( swipeMode == 2 ) {
            if( open ) {
                int startY = getScrollY();
                int bounce = getHeight() - startY;
                openScroller.startScroll(0, startY, 0, bounce, 350);
            } else {
                int startY = getScrollY();
                int duration = offsetY == 0.0f ? 10 : 850;
                verticalScroller.startScroll( 0, startY, 0, -startY, duration );
            }
        } else if( swipeMode == 3) {
            // sideways off screen
            int startX = frontLayout.getScrollX();
            if( open ) {
                // Moves the front layout by two widths, starting at its current offset, over 350
                // ms.
                openScroller.startScroll(startX, 0, getWidth() * -2, 0, 350);
            } else {
                int duration = offsetX == 0.0f ? 10 : 350;
                horizontalScroller.startScroll( startX, 0, -startX, 0, duration );
            }
        }
        animating = true;
    }

    /**
     * Receives list swipe events; onStartOpen records the direction that onDismiss later acts on.
     */
    class SwipeEventListener extends SwipeListListener {

        @Override
        public void onStartOpen(int position, int action, boolean right) {
            String.format( "onStartOpen %d - action %d - right ", position, action );
            if( right ) {
                rightSwipe = true;
            } else {
                rightSwipe = false;
            }
        }

        /**
         * Removes the dismissed rows; a right swipe opens the first item's target and unlocks,
         * while a left swipe on a call or message item tells the parent it was dismissed.
         */
        @Override
        public void onDismiss(int[] reverseSortedPositions) {
            if( reverseSortedPositions == null ) return;

            // launch intent for first item
            final NotificationItem item = adapter.getItem( reverseSortedPositions[0] );

            // If positions come highest first, each removal leaves the remaining indices valid;
            // the first item was read before any removal for the same reason.
            for (int position : reverseSortedPositions) {
                adapter.removeItem(position);
            }

            adapter.notifyDataSetChanged();            

            updateEmptyState();

            // intent if right swipe
            if( rightSwipe ) {

                if( getMyParent() != null) {
                    // An item's own PendingIntent takes priority; the phone and SMS cases only run
                    // when it is absent.
                    if( item.pendingIntent != null ) {
                        try {
                            item.pendingIntent.toString();
                            item.pendingIntent.send();
                        } catch (PendingIntent.CanceledException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            if( phonePackage.equals( item.packageName ) ) {
                                Intent intent = new Intent( Intent.ACTION_CALL_BUTTON );
                                // Starting an activity from a context that is not an Activity
                                // requires FLAG_ACTIVITY_NEW_TASK.
                                intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                                getContext().startActivity( intent );
                            } else if( messagesPackage.equals( item.packageName ) ) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setType("vnd.android-dir/mms-sms");
                                // This replaces ACTION_VIEW from the constructor, so the intent
                                // goes out as MAIN with the DEFAULT category and the mms-sms type.
                                intent.setAction("android.intent.action.MAIN");
                                intent.addCategory("android.intent.category.DEFAULT");
                                intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                                getContext().startActivity( intent );
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    
                    // unlock shortly after launching
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Runs 100 ms after the launch request; mode 0 is the same unlock that
                            // a finished sideways slide requests.
                            getMyParent().unlock(0);
                        }
                    }, 100L );
                }
            } else if( phonePackage.equals( item.packageName ) ) {
                // A left swipe only reports the dismissal; nothing is launched and the screen
                // stays locked.
                getMyParent().onMissedCallDismissed();
            } else if( messagesPackage.equals( item.packageName ) ) {
                getMyParent().onMessageDismissed();
            }
        }
    }
}

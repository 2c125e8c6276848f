/*
 * A full-screen lock-screen container that turns drags into scroll animations which either finish
 * an unlock or snap back. onInterceptTouchEvent records the touch-down point and picks a
 * pressedState. onTouchEvent follows the finger and, on release, weighs distance and velocity to
 * call doAnimation, which starts one of three Scrollers. computeScroll then steps that Scroller on
 * each frame until it ends and calls the unlock route. The flags pressedState, unlocking,
 * scrolling and touchActive are shared by these methods and cleared by resetTouchState. The view
 * also holds a swipeable notification list, a native ad and torch buttons, and it loads recent-app
 * icons on a worker thread.
 */
package com.zenlanor.cma.keyguard.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Handler;
import android.app.PendingIntent;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.SwitchService;
import com.zenlanor.cma.browser.TrendingManager;
import com.zenlanor.cma.charge.ChargeHelper;
import com.zenlanor.cma.clauncher.LauncherApplication;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.cleanmemory.RecentAppInfo;
import com.zenlanor.cma.cleanmemory.RecentAppLoader;
import com.zenlanor.cma.keyguard.fortysevendeg.swipelistview.NotificationAdapter;
import com.zenlanor.cma.keyguard.fortysevendeg.swipelistview.NotificationItem;
import com.zenlanor.cma.keyguard.fortysevendeg.swipelistview.SwipeListListener;
import com.zenlanor.cma.keyguard.fortysevendeg.swipelistview.SwipeListView;
import com.zenlanor.cma.keyguard.LockListener;
import com.zenlanor.cma.keyguard.lock.KeyguardFlags;
import com.zenlanor.cma.keyguard.lock.KeyguardUtils;
import com.zenlanor.cma.keyguard.notification.KeyguardNotification;
import com.zenlanor.elegant.analytics.EventLogger;
import ad.mobo.base.BaseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Default implementation of Keyguard onto which different types of views can be added.<br>
 * This manages the touch events,animation and interactions between the individual views.<br>
 */
public class KeyguardViewHost2 extends FrameLayout implements LockListener {
    static final String TAG = KeyguardViewHost2.class.getSimpleName();
    /**
     * Gesture modes kept in pressedState. PRESSED_NONE means no gesture owns the touch, so
     * computeScroll returns early and onTouchEvent returns false.
     */
    private static final int PRESSED_NONE = -1;
    private static final int PRESSED_CLEAN = 0;
    private static final int PRESSED_SLIDE_BOTTOM = 1;
    private static final int PRESSED_CAMERA = 2;
    private static final int PRESSED_SLIDE_RIGHT = 3;
    /**
     * Message code for animHandler's self-reposting pull step.
     */
    private static final int MSG_ANIM = 1;
    private boolean chargeShown;
    private RectF camRect = new RectF();
    private Context context = null;

    /**
     * Obtained lazily on the first onTouchEvent and recycled on up, cancel or resetTouchState, so
     * it is null between gestures.
     */
    private VelocityTracker velocityTracker;
    
    
    /**
     * enterPasswordPage casts the registered callback to KeyguardViewRoot to reach its pager, so
     * the callback is expected to be that type.
     */
    interface KeyguardCallback {
        void setAdEnabled(boolean enabled);
    }
    
    
    /*touch event variables*/
    private int touchSlop;
    /**
     * Touch-down coordinates local to this view. Offsets are computed as down minus current, so
     * dragging up or left gives positive values.
     */
    private float touchDownY;
    private float touchDownX;
    /**
     * Vertical displacement including any auto-pull. On release it is compared against 60% of the
     * height.
     */
    private float scrollOffsetY;
    private float scrollOffsetX;
    /**
     * Distance added by animHandler's automatic pull, which grows until it reaches
     * maxPullDistance.
     */
    private float pullOffsetY;
    private boolean animating = false;
    /**
     * 30 dp in pixels, with pullStep a tenth of it, so the pull completes in about ten messages.
     * For example, density 3 gives 90 px taken in steps of 9 px.
     */
    private int maxPullDistance = (int)(getResources().getDisplayMetrics().density * 30);
    private int pullStep = maxPullDistance / 10;

    /**
     * Each message adds one pullStep to the vertical scroll and reposts at once until the pull is
     * full. Then, if the finger has lifted, it starts the scroll back.
     */
    @SuppressLint("HandlerLeak")
    private Handler animHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Clearing animating elsewhere ends the loop even when a message is already queued.
            if (!animating) return;
            
            if (pullOffsetY < maxPullDistance)
            {
                pullOffsetY+=pullStep;
                scrollOffsetY+=pullStep;

                scrollTo(0, (int)(scrollOffsetY));
                updateWallpaperView();
                invalidate();
                
                this.sendEmptyMessage(MSG_ANIM);
            }
            else
            {
            	// While the finger is still down the loop just stops at full pull. The release
            	// path in doAnimation then starts the scroll back, because pullOffsetY has reached
            	// the maximum.
            	if (!touchActive) { 
            		animateScrollBack();
            		animating = false;
            	}
            }
        }
    };
    
    /**
     * One of the PRESSED_ constants; -1 is the same as PRESSED_NONE.
     */
    private int pressedState = -1;
    /**
     * Set by doAnimation; tells computeScroll whether a finished scroll should end in an unlock.
     */
    private boolean unlocking = false;
    /**
     * True while a release animation runs. During that time onInterceptTouchEvent takes every
     * event and onTouchEvent drops it.
     */
    private boolean scrolling = false;
    private ImageView adImageView;
    private LinearLayout guideLayout;
    private List<RecentAppInfo> recentApps;
    private boolean optimizeMode;
    /**
     * unlockScroller drives animations that complete an unlock. verticalScroller bounces this view
     * back, and horizontalScroller eases slidingLayout back.
     */
    private Scroller unlockScroller;
    private Scroller verticalScroller;
    private Scroller horizontalScroller;
    /**
     * One-shot preference flag: the constructor reads it, clears it and uses it to force ads on.
     */
    private boolean lockerActive;
    /**
     * Legacy camera held open by toggleCameraFlash while the torch is lit, and null otherwise.
     */
    Camera camera;
    
    /**
     * camera2 handles filled in by onFinishInflate on Lollipop and later, and used by toggleTorch.
     */
    CameraManager cameraManager;
    String cameraId;
    /**
     * Last torch state that toggleTorch set successfully.
     */
    boolean torchOn;
    
    /**
     * Child scrolled horizontally for the right slide, while vertical gestures scroll this view
     * itself.
     */
    private RelativeLayout slidingLayout;
    /** Missed calls, unread messages and app notifications; null while the message tips are off. */
    private SwipeListView listView;
    /**
     * Screen coordinates of the touch-down point, tested against the list bounds on every move.
     */
    private float downRawX;
    private float downRawY;
    private NotificationAdapter adapter;

    /**
     * Returns the parent only when it is a KeyguardViewDefault2, so callers null-check the result.
     */
    private KeyguardViewDefault2 getMyParent() {
        if (getParent() != null && getParent() instanceof KeyguardViewDefault2) {
            return (KeyguardViewDefault2) getParent();
        }
        return null;
    }
    
    /**
     * Determine which button is pressed
     */
    private void setPressedMode(MotionEvent me)
    {
    	// Raw screen coordinates are passed to BaseUtil.isPointInView, the same form that
    	// onInterceptTouchEvent later uses with downRawX and downRawY.
    	float x = me.getRawX();
    	float y = me.getRawY();
    	
    	View slideV = findViewById(R.id.cmlocker_slide_image_up);
    	View slideRightV = findViewById(R.id.cmlocker_slide_right_area);
    	BaseUtil.isPointInView(x, y, slideV);
    	BaseUtil.isPointInView(x, y, slideRightV);
    	// A touch on the notification list is left to the list's own swipes.
    	if (BaseUtil.isPointInView(x, y, listView))
    	{
    		pressedState = -1;
    	}
    	else if (BaseUtil.isPointInView(x, y, null))
    	{
    		pressedState = -1;
    	}
    	else if (BaseUtil.isPointInView(x, y, null))
    	{
    		pressedState = -1;
    	}
    	else if (BaseUtil.isPointInView(x, y, null))
    	{
    		pressedState = -1;
    	}
    	else if (BaseUtil.isPointInView(x, y, torchButton))
    	{
    		pressedState = -1;
    	}
    	else if (BaseUtil.isPointInView(x, y, cleanButton))
    	{
    		pressedState = -1;
    	}
    	else if (passwordMode) {
    		pressedState = PRESSED_CLEAN;
    	} else {
    		pressedState = PRESSED_CLEAN;
    	}
    }
    
    /** Callback for keyguard actions */
    KeyguardCallback keyguardCallback;
    /**
     * May be null; updateWallpaperView and resetTouchState check for that before using it.
     */
    private KeyguardViewWallpaper wallpaperView;

    private boolean chargeEnabled;
    private boolean adEnabled;
    private float density = 1;
    
    /** Boolean indicating if the view is locked with a passcode/pattern/.... */
    boolean passwordMode = KeyguardFlags.isPasswordEnabled();
    /**
     * True from the intercepted down event until up or cancel. computeScroll does nothing
     * meanwhile, so animations never fight the finger.
     */
    private boolean touchActive;
    ImageView torchButton;
    private ImageView cleanButton;
    /**
     * Set when a right-slide unlock animation starts. In password mode, computeScroll uses it to
     * resume the unlock after pressedState has been cleared.
     */
    private boolean unlockRequested = false;
    /**
     * Set once a horizontal drag passes touch slop; longPressRunnable then returns without acting.
     */
    private boolean moved;
    /**
     * Opens the password page in password mode, otherwise unlocks through keyguardRoot.
     * onInterceptTouchEvent removes it once a drag passes touch slop.
     */
    private Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            if (moved) return;
            if (passwordMode) {
                enterPasswordPage(KeyguardViewHost2.this, 2);
            } else {
                if(keyguardRoot!=null){
                    keyguardRoot.unlock(0);
                }
            }
        }
    };
	/**
	 * Receives unlock calls. Until setKeyguardUnlock provides it, the unlock paths that use it do
	 * nothing.
	 */
	KeyguardViewRoot keyguardRoot;
    /**
     * Current native ad view; setupAdView replaces it whenever a new ad loads.
     */
    private KeyguardNativeAdView adView;

    /**
     * Reads ad, locker and switch settings once. If the lockerActive preference is set, it is
     * cleared here and forces ads on for this view's lifetime.
     */
    public KeyguardViewHost2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // initialize runs before refresh and before the isAdEnabled query that depends on it.
        KeyguardUtils.initialize();
        KeyguardUtils.refresh();
        unlockScroller = new Scroller(getContext(), new AccelerateInterpolator());
        verticalScroller = new Scroller(getContext(), new BounceInterpolator());
        horizontalScroller = new Scroller(getContext(), new DecelerateInterpolator());
        getResources().getDimension(R.dimen.cmlocker_slide_top_height);
        density = getResources().getDisplayMetrics().density;
        adEnabled = KeyguardUtils.isAdEnabled(getContext());
        PreferencesManager pref = PreferencesManager.getInstance();
        lockerActive = pref != null ? pref.isLockerActive() : false;
        if(lockerActive){
        	pref.setLockerActive(false);
        }
        // Ads end up on when either the ad setting or the one-shot locker flag is true.
        adEnabled |= lockerActive;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Passed to every KeyguardNativeAdView that setupAdView creates.
        optimizeMode = SwitchService.getInstance().isSwitchOn("Locker_optimize",false);
        SwitchService.getInstance().isSwitchOn("clicktoadmob_lock", false);
        SwitchService.getInstance().isSwitchOn("swipetoadmob_lock", false);
        SwitchService.getInstance().isSwitchOn("clicktofb_lock", false);
        SwitchService.getInstance().isSwitchOn("swipetofb_lock", false);
        SwitchService.getInstance().isSwitchOn("clicktoadmob_charge", false);
        SwitchService.getInstance().isSwitchOn("swipetoadmob_charge", false);
        SwitchService.getInstance().isSwitchOn("clicktofb_charge", false);
        SwitchService.getInstance().isSwitchOn("swipetofb_charge", false);
    }

    /**
     * Removes the previous ad first, so keyguard_info holds at most one ad view. The new one is
     * appended after the existing children.
     */
    private void setupAdView(Object adObj){
        LinearLayout info = (LinearLayout) findViewById(R.id.keyguard_info);
        if (adView != null) {
            info.removeView(adView);
        }
        adView = new KeyguardNativeAdView(getContext(), adObj,optimizeMode);
        // under the notifications
        info.addView(adView);
    }

    /** @see android.view.ViewGroup#computeScroll() */
    @Override
    public void computeScroll()
    {
        // Runs on each draw. It advances the Scroller picked by pressedState and unlocking,
        // scrolling either this view vertically or slidingLayout horizontally. When the Scroller
        // ends, it resets the state and unlocks if unlocking is set. This first check handles
        // password mode: with unlockRequested set and pressedState already NONE, the right-slide
        // unlock branch below is run again.
        if (unlockRequested && passwordMode){
            //Exception case check screen lock
            if(pressedState==PRESSED_NONE){
                Log.d(TAG, "computeScroll: success");
                unlocking =true;
                pressedState =PRESSED_SLIDE_RIGHT;
            }
        }
    	// While the finger is down, touch events set the scroll position directly.
    	if (touchActive) return;
    	if (pressedState==PRESSED_NONE) return;
    	
    	if (unlocking)
    	{
    		if (pressedState == PRESSED_SLIDE_BOTTOM)
    		{
    			// computeScrollOffset returns true while the animation runs and updates getCurrY.
    			// invalidate schedules another draw, so computeScroll runs again on the next
    			// frame.
    			if (unlockScroller.computeScrollOffset())
        		{
        			int currY = unlockScroller.getCurrY();
        			scrollTo(0, currY);
        			scrollOffsetY = Math.abs(currY);
        			updateWallpaperView();
        			invalidate();
        		} else {
        			// The Scroller is force-finished and pressedState cleared before unlocking, so
        			// the following frames return early.
        			scrolling = false;
        			unlockScroller.abortAnimation();
        			unlockScroller.forceFinished(true);
        			
        			pressedState = PRESSED_NONE;
        			if(unlocking && keyguardRoot!=null){
        			    keyguardRoot.unlock(0);
                    }
        		}
        	}
        	else if (pressedState==PRESSED_CAMERA)
    		{
        		// Camera unlock scrolls the view but leaves the wallpaper offset untouched.
        		if (unlockScroller.computeScrollOffset())
        		{
        			int currY = unlockScroller.getCurrY();
        			scrollTo(0, currY);
        			scrollOffsetY = Math.abs(currY);
        			invalidate();
        		} else {
        			scrolling = false;
        			unlockScroller.abortAnimation();
        			unlockScroller.forceFinished(true);
        			
        			pressedState = PRESSED_NONE;
        			// With a password, dismissal is deferred 100 ms to HostDismissTask instead of
        			// unlocking directly.
        			if(unlocking){
        			    if(passwordMode){
        			        postDelayed(new HostDismissTask(this), 100);
        			    }else{
        			        if(keyguardRoot!=null){
        			            keyguardRoot.unlock(0);
        			        }
        			    }
                    }
        		}
    		}
        	else if (pressedState == PRESSED_SLIDE_RIGHT)
        	{
        		// The right slide moves slidingLayout, and its offset is fed to the wallpaper
        		// through scrollOffsetX.
        		if (unlockScroller.computeScrollOffset())
        		{
        			int currX = unlockScroller.getCurrX();
        			slidingLayout.scrollTo(currX, 0);
        			scrollOffsetX = Math.abs(currX);
        			updateWallpaperView();
                    invalidate();
        		} else {
        			// scrollOffsetX is zeroed before the last updateWallpaperView, so the
        			// wallpaper gets the resting offset.
        			scrollOffsetX = 0;
        			scrolling = false;
        			unlockScroller.abortAnimation();
        			updateWallpaperView();
        			unlockScroller.forceFinished(true);
        			
        			pressedState = PRESSED_NONE;
        			if(unlocking){
        			    if(passwordMode){
        			        postDelayed(new KeyguardHostTask(this), 100);
                        }else{
                            if(keyguardRoot!=null){
                                keyguardRoot.unlock(1);
                            }
                        }
                    }
        		}
        	}
    	}
    	else
    	{
    		// Snap-back animations chosen by doAnimation(false).
    		if (pressedState == PRESSED_SLIDE_BOTTOM)
    		{
    			if (verticalScroller.computeScrollOffset())
        		{
        			int currY = verticalScroller.getCurrY();
        			scrollTo(0, currY);
        			scrollOffsetY = Math.abs(currY);
        			updateWallpaperView();
        			invalidate();
        		} else {
        			scrollOffsetY = 0;
                	updateWallpaperView();
        			scrolling = false;
        			verticalScroller.abortAnimation();
        			verticalScroller.forceFinished(true);
                	
        			pressedState = PRESSED_NONE;
        			if(unlocking && keyguardRoot!=null){
        			    keyguardRoot.unlock(0);
                    }
        		}
        	}
        	else if (pressedState==PRESSED_CAMERA)
    		{
    			// While the automatic pull runs, animHandler owns the position, so this frame does
    			// nothing.
    			if (animating) return;
        		if (verticalScroller.computeScrollOffset())
        		{
        			int currY = verticalScroller.getCurrY();
        			scrollTo(0, currY);
        			scrollOffsetY = Math.abs(currY);
        			invalidate();
        		} else {
        			// Clearing pullOffsetY and animating ends the pull cycle, so the next touch
        			// starts from rest.
        			scrollOffsetY = 0;
        			pullOffsetY = 0;
        			animating = false;
        			scrolling = false;
        			verticalScroller.abortAnimation();
        			verticalScroller.forceFinished(true);
                	
        			pressedState = PRESSED_NONE;
        			if(unlocking && getMyParent() != null) getMyParent().unlock(0);
        		}
    		}
        	else if (pressedState == PRESSED_SLIDE_RIGHT)
        	{
                // Eases slidingLayout back to its start.
                if (horizontalScroller.computeScrollOffset())
        		{
        			int currX = horizontalScroller.getCurrX();
        			slidingLayout.scrollTo(currX, 0);
        			scrollOffsetX = Math.abs(currX);
        			updateWallpaperView();
        			invalidate();
        		} else {
        			scrollOffsetX = 0;
        			scrolling = false;
        			horizontalScroller.abortAnimation();
        			horizontalScroller.forceFinished(true);
                	
        			pressedState = PRESSED_NONE;
        			if(unlocking && getMyParent() != null) getMyParent().unlock(1);
        		}
        	}
    	}
    }


    /** @see android.view.ViewGroup#dispatchDraw(android.graphics.Canvas) */
    @Override
    protected void dispatchDraw(Canvas canvas)
    {
    	super.dispatchDraw(canvas);
    }
    
    
    public ImageView getmAdImageView() {
		return adImageView;
	}
    

	@Override
    protected void onFinishInflate()
    {
        // Looks up the children after inflation. It must run before any touch or reset, since
        // those paths scroll slidingLayout.
        super.onFinishInflate();
        slidingLayout = (RelativeLayout) findViewById(R.id.cmlocker_scrollable_container);
        guideLayout = (LinearLayout) findViewById(R.id.cmlocker_guide_layout);
        torchButton =(ImageView)findViewById(R.id.cmlocker_secure_item_torch_btn);
        // The icon follows the stored flashlight preference, the same pairing that toggleTorch and
        // toggleCameraFlash apply after each change.
        if (PreferencesManager.getInstance().isFlashLightOn()){
        	torchButton.setImageResource(R.drawable.torch_light_off);
        }
        else{
    		torchButton.setImageResource(R.drawable.torch_light_on);
        }
        cleanButton = (ImageView) findViewById(R.id.cmlocker_button_clean);
        // CameraManager needs API 21, and the first listed camera id is used for the torch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cameraManager = (CameraManager) getContext().getSystemService(Context.CAMERA_SERVICE);
            try {
                String[] cameraIds = cameraManager.getCameraIdList();
                // A device without a camera has no torch: cameraId stays null.
                cameraId = cameraIds.length > 0 ? cameraIds[0] : null;
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }
        // When notification swipe is off, listView is nulled and adapter stays null, so
        // handleNotification skips the list.
        listView = (SwipeListView) findViewById(R.id.listViewNotification);
        if (KeyguardUtils.isNotificationSwipeEnabled(getContext())) {
            adapter = new NotificationAdapter(getContext(), null, false);
            listView.setAdapter(adapter);
            listView.setSwipeListViewListener(new NotificationSwipeListener());
        } else {
            listView = null;
        }
        torchButton.setOnClickListener(new HostSettingsClickListener(this));
        cleanButton.setOnClickListener(new HostUnlockClickListener(this));
        // Reaches the callback only if setKeyguardMessageCallback ran before inflation finished.
        if (!adEnabled && keyguardCallback != null) {
        	keyguardCallback.setAdEnabled(false);
        }
        
        // The guide layout's visibility is decided only when the device is not charging.
        chargeEnabled = ChargeHelper.isCharging(context);
        if (!chargeEnabled) {
            TrendingManager manager = TrendingManager.getInstance();
            if (manager.isSmartLockerSwitchOn()) {
                EventLogger.flush();
            } else if (SwitchService.getInstance().isSwitchOn("clauncher_smartlocker_guide_1")) {
                guideLayout.setVisibility(manager.isSmartLockerGuideOn() ? VISIBLE : GONE);
            } else {
                guideLayout.setVisibility(GONE);
            }
        }
        // Loads recent apps off the main thread and writes the recentApps field from that thread.
        // Each entry gets its icon from the launcher icon cache. Any Throwable leaves an empty
        // list.
        new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					recentApps = RecentAppLoader.loadRecentApps(getContext());
					if (recentApps == null) return;
					// Keeps only the first six entries; for example, nine loaded apps become six.
					if (recentApps.size() > 6) {
						recentApps = recentApps.subList(0, 6);
					}
					for (RecentAppInfo ra: recentApps) {
						if (LauncherApplication.getInstance()!=null && LauncherApplication.getInstance().iconCache != null) {
							String pkgName = ra.getPackageName();
							if (LauncherApplication.getInstance().getPackageManager() != null) {

								Intent intent = LauncherApplication.getInstance().getPackageManager().getLaunchIntentForPackage(pkgName);
								Bitmap bmp = LauncherApplication.getInstance().iconCache.getIcon(intent);
								Drawable icon = new BitmapDrawable(bmp);
								ra.setIconDrawable(icon);
							} else {
								ra.setIconDrawable(new BitmapDrawable(LauncherApplication.getInstance().iconCache.getDefaultIcon()));
							}
						}
					}
				} catch (Throwable t) {
					recentApps = new ArrayList<RecentAppInfo>();
				}
			}
		}).start();
    }

    /** @see android.view.ViewGroup#onInterceptTouchEvent(android.view.MotionEvent) */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        // Returning true claims the gesture from the children, so onTouchEvent receives its
        // remaining events. A down event records the start point and picks a pressedState, and a
        // move may claim a right slide.
        Log.d(TAG, "onInterceptTouchEvent: ");
    	// During an animation every gesture is taken here and then dropped by onTouchEvent.
    	if (scrolling) return true;
    	
    	int action  = event.getAction() & MotionEvent.ACTION_MASK;
    	// Kept for onPause.
    	lastEvent = event;
        
        switch (action)
        {
	        case MotionEvent.ACTION_DOWN:{
	            Log.d(TAG, "onInterceptTouchEvent: ACTION_DOWN");
	            touchDownY = event.getY();
	            touchDownX = event.getX();
	            downRawX = event.getRawX();
	            downRawY = event.getRawY();
	            // scroll back
	            scrollOffsetY = 0;
	            pullOffsetY = 0;
	            setPressedMode(event);
	            touchActive = true;
                break;
            }
            case MotionEvent.ACTION_MOVE:{
                Log.d(TAG, "onInterceptTouchEvent: ACTION_MOVE");
                // A swipe that starts on a notification row is the row's.
                if (BaseUtil.isPointInView(downRawX, downRawY, listView)) {
                    break;
                }
	            // define offset for scrolling.
	            int offsetY = (int)(touchDownY - event.getY()); //vertical
	            int offsetX = (int)(touchDownX - event.getX()); //horizontal
                if(Math.abs(offsetX)>touchSlop){
                    moved = true;
                    removeCallbacks(longPressRunnable);
                }
                // Only rightward finger movement, which gives a negative offsetX, can claim the
                // slide. For example, down at x=100 and now x=130 gives -30; with a touch slop of
                // 24 that becomes PRESSED_SLIDE_RIGHT and the gesture is intercepted.
                if(offsetX > 0) offsetX = 0;
                if(offsetX < -touchSlop){
                    pressedState = PRESSED_SLIDE_RIGHT;
                    return  true;
                }
            }
        }
        
        // Intercepts if the superclass does, otherwise whenever pressedState is not -1.
        return !super.onInterceptTouchEvent(event) ? pressedState != -1 : true;
    }


    private MotionEvent lastEvent;
    
    @Override
    public void onPause()
    {
        if (adEnabled) {
        	if (lastEvent != null)
        	{
        		MotionEvent me = MotionEvent.obtain(lastEvent);
        		me.setAction(MotionEvent.ACTION_CANCEL);
        		lastEvent = null;
        		me.recycle();
        	}
        	
        }
        // Drops any scroll, animation and velocity tracking, so the view comes back at rest.
        resetTouchState();
    }

    @Override
    public void onResume()
    {
        postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!chargeShown) {
                    ChargeHelper.isCharging(getContext());
                }

            }
        }, 100);
    }

    /** @see android.view.View#onTouchEvent(android.view.MotionEvent) */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Follows the drag while the finger is down and, on release, picks an unlock or a
        // snap-back through doAnimation. It returns true only while a pressedState is set, so
        // untracked gestures are not followed.
        Log.d(TAG, "onTouchEvent: ");
    	if (scrolling){
    		return false;
    	}

    	// One tracker serves the whole gesture and is released at up or cancel.
    	if(velocityTracker == null){
    		velocityTracker = VelocityTracker.obtain();
    	}
        
    	velocityTracker.addMovement(event);
    	int action  = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action)
        {
        	case MotionEvent.ACTION_DOWN:{
                touchDownY = event.getY();
                touchDownX = event.getX();
            	
            	scrollOffsetY = 0;
            	pullOffsetY = 0;
        		// A down event in camera mode starts the automatic pull after 20 ms.
        		if (pressedState==PRESSED_CAMERA)
        		{
        			if (animHandler != null) {
        				animating = true;
        				animHandler.removeMessages(MSG_ANIM);
	        			animHandler.sendEmptyMessageDelayed(MSG_ANIM, 20);
        			}
        		}
                 break;
            }
 			case MotionEvent.ACTION_MOVE:{
 				// define offset for scrolling.
                int offsetY = (int)(touchDownY - event.getY()); //vertical
                // Only upward movement counts vertically and only leftward movement horizontally;
                // movement the other way is clamped to zero.
                if(offsetY < 0){
                    offsetY = 0;
                }
                int offsetX = (int)(touchDownX - event.getX()); //horizontal
                if(offsetX < 0){
                    offsetX = 0;
                }
                // The pull distance is added, so the drag continues from the pulled position; for
                // example, a pull of 45 plus a finger travel of 100 gives 145.
                scrollOffsetY = Math.abs(offsetY) + pullOffsetY;
                scrollOffsetX = Math.abs(offsetX);
                if(scrollOffsetX>touchSlop){
                    moved = true;
                }
                // Direction is re-decided on every move. It is horizontal only while the vertical
                // offset stays within slop, and vertical only while the horizontal offset does;
                // past slop on both axes the state is left unchanged. For example, with slop 24,
                // dx 60 and dy 10 becomes a right slide.
                if(offsetX>0&&scrollOffsetX>touchSlop&&scrollOffsetY<=touchSlop){
                    //水平右侧滑动
                    pressedState= PRESSED_SLIDE_RIGHT;
                    Log.d(TAG, "onTouchEvent: move + right");
                }else
                    if(scrollOffsetX<=touchSlop&&scrollOffsetY>touchSlop){
                        pressedState= PRESSED_CAMERA;
                        Log.d(TAG, "onTouchEvent: move + PRESSED_CAMERA");
                    }else
                        if(scrollOffsetX>touchSlop&&scrollOffsetY>touchSlop){
                            Log.d(TAG, "onTouchEvent: move + false");
                        }

            	if(pressedState==PRESSED_SLIDE_BOTTOM){
            		scrollTo(0, offsetY);
            	}else if(pressedState==PRESSED_CAMERA){
                    // Once the finger itself has moved up by more than a pixel, the automatic pull
                    // stops and the finger takes over.
                    if (offsetY > 1) {
                        if (animHandler != null) {
                            animHandler.removeMessages(MSG_ANIM);
                            animating = false;
                        }
                    }
                    scrollTo(0, (int)scrollOffsetY);
        		}else if(pressedState == PRESSED_SLIDE_RIGHT)
        		{
        				slidingLayout.scrollTo(offsetX, 0);
        		}
                updateWallpaperView();
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:{
                // Cleared first, so computeScroll can run the release animation started below.
                touchActive = false;
                int offsetY = (int)(touchDownY - event.getY()); //vertical
                if(offsetY < 0){
                    offsetY = 0;
                }
                int offsetX = (int)(touchDownX - event.getX()); //horizontal
                if(offsetX < 0){
                    offsetX = 0;
                }
                scrollOffsetY = Math.abs(offsetY) + pullOffsetY;
                updateWallpaperView();
                //计算水平滑动距离
                scrollOffsetX = Math.abs(offsetX);
                // In password mode a press that stayed PRESSED_CLEAN becomes a right-slide unlock,
                // which sets unlockRequested through doAnimation.
                if(passwordMode&&pressedState ==PRESSED_CLEAN){
                    Log.d(TAG, "onTouchEvent: mWhichPressed -->0");
                    pressedState = PRESSED_SLIDE_RIGHT;
                    doAnimation(true);
                }

            	Log.d(TAG, "onTouchEvent: ---"+pressedState);

                if(pressedState == PRESSED_SLIDE_BOTTOM) {
                    scrollTo(0, offsetY);
                } else if (pressedState == PRESSED_CAMERA) {
                    scrollTo(0, (int) scrollOffsetY);
                    unlockRequested = false;
                }else if (pressedState == PRESSED_SLIDE_RIGHT&&passwordMode){
                    Log.d(TAG, "onTouchEvent:->>> PRESSED_SLIDE_RIGHT");
                    doAnimation(true);
                }else if(pressedState == PRESSED_SLIDE_RIGHT){
                    Log.d(TAG, "onTouchEvent:->>> PRESSED_SLIDE_RIGHT");
                    slidingLayout.scrollTo(offsetX, 0);
                }

                // Velocities are in pixels per second. A fast downward fling cancels. Passing 60%
                // of the height, or an upward fling faster than 1800, unlocks; anything else snaps
                // back. For example, with height 2000, a slow release at an offset of 1300 unlocks
                // because 1300 is above 1200.
                if(pressedState == PRESSED_CAMERA){
                    //相机操作，通过判断速度等因素，达到解锁与返回动画
                    velocityTracker.computeCurrentVelocity(1000); //1秒内运动超过的像素数
                    float velocityY = velocityTracker.getYVelocity();
                    if(velocityY>1800){ //跟随手指运动
                        doAnimation(false);
                    }else if(scrollOffsetY>getHeight()*0.6f||velocityY<-1800){ //完全解锁界面
                        doAnimation(true);
                    }else { //返回原来界面
                        doAnimation(false);
                    }
                } else if (pressedState == PRESSED_SLIDE_RIGHT) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocityX = velocityTracker.getXVelocity();
                    if (velocityX < -1800) { //跟随手指运动
                        doAnimation(false);
                    } else if (scrollOffsetX > getWidth()*0.3f||velocityX>1800) { // 完全解锁界面
                        doAnimation(true);
                    } else { // 返回原来界面
                        doAnimation(false);
                    }
                }

                // The tracker is released at the end of every gesture.
                if(velocityTracker!=null){
                    velocityTracker.clear();
                    velocityTracker.recycle();
                }
                velocityTracker = null;

                break;
            }
        }
        if (pressedState != PRESSED_NONE) {
            invalidate();
        }
        // An untracked gesture returns false so it is not followed further.
        return  pressedState != PRESSED_NONE ? true : false ;
    }

    void setKeyguardMessageCallback(KeyguardCallback callback) {
        keyguardCallback = callback;
    }
    
    /**
     * Until this is called, the unlock calls guarded by a keyguardRoot null check are skipped.
     */
    public void setKeyguardUnlock(KeyguardViewRoot keyguardViewRoot) {
    	this.keyguardRoot = keyguardViewRoot;
    }
    
    
    public void setMoved(boolean moved) {
		this.moved = moved;
	}

    /** Sets the wallpaper surface view for the scroll effect to the keyguard. */
    void setWallpaperView(KeyguardViewWallpaper view)
    {
    	this.wallpaperView = view;
    }
    
    /** Resets the view */
    public void reset()
    {
    	resetTouchState();

    }
    
    /**
     * Asks the Google Mobile Ads AdLoader for one native ad of either app-install or content type;
     * either result replaces the ad view through setupAdView. Does nothing when ads are disabled.
     */
    synchronized void refreshAd() {
    	if (!adEnabled) return;
        // the lock shows AdMob's app-install or content ad (KeyguardNativeAdView)
        new com.google.android.gms.ads.AdLoader.Builder(getContext(), getContext().getString(R.string.keyguard_native_admob_id))
                .forAppInstallAd(new com.google.android.gms.ads.formats.NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(com.google.android.gms.ads.formats.NativeAppInstallAd ad) {
                        setupAdView(ad);
                    }
                })
                .forContentAd(new com.google.android.gms.ads.formats.NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(com.google.android.gms.ads.formats.NativeContentAd ad) {
                        setupAdView(ad);
                    }
                })
                .build().loadAds(new com.google.android.gms.ads.AdRequest.Builder().build(), 1);
    }

    /** Toggles the flashlight through the camera2 torch mode. */
    static void toggleTorch(KeyguardViewHost2 host) {
        // torchOn flips only after setTorchMode succeeds; on CameraAccessException it keeps its
        // previous value. The icon and stored preference change only on success. It relies on
        // cameraManager, which is set only on Lollipop and later.
        if (!host.torchOn) {
            try {
                host.cameraManager.setTorchMode(host.cameraId, true);
                host.torchOn = true;
                host.torchButton.setImageResource(R.drawable.torch_light_off);
                PreferencesManager.getInstance().setFlashLightOn(true);
            } catch (CameraAccessException e) {
                e.printStackTrace();
                host.torchOn = false;
            }
        } else {
            try {
                host.cameraManager.setTorchMode(host.cameraId, false);
                host.torchOn = false;
                host.torchButton.setImageResource(R.drawable.torch_light_on);
                PreferencesManager.getInstance().setFlashLightOn(false);
            } catch (CameraAccessException e) {
                e.printStackTrace();
                host.torchOn = true;
            }
        }
    }

    /**
     * Scrolls this view from its current scrollY back to 0 over 850 ms, or over 10 ms when there
     * is no offset. It sets scrolling so touches are ignored until computeScroll finishes.
     */
    private void animateScrollBack()
    {
    	int currentY = getScrollY();
    	int duration = 850;
    	if (scrollOffsetY==0)
    	{
    		duration = 10;
    	}
    	verticalScroller.startScroll(0, currentY, 0, -currentY, duration);
    	scrolling = true;
    	invalidate();
    }
    
    /**
     * Stops the pull loop, the vertical and unlock scrollers and velocity tracking, returns both
     * scroll positions to zero and clears the gesture flags. It assumes onFinishInflate has run,
     * since it scrolls slidingLayout.
     */
    private void resetTouchState() {
        if (animHandler != null) {
        	animHandler.removeMessages(MSG_ANIM);
        }
        pullOffsetY = 0;
        animating = false;
        unlockScroller.abortAnimation();
        unlockScroller.forceFinished(true);
        verticalScroller.abortAnimation();
        verticalScroller.forceFinished(true);
        if(velocityTracker!=null){
        	velocityTracker.clear();
        	velocityTracker.recycle();
        }
        velocityTracker = null;
        slidingLayout.scrollTo(0, 0);
        scrollTo(0, 0);
        pressedState = -1;
        unlocking = false;
        scrolling = false;
        touchActive = false;
        touchDownY = 0;
        scrollOffsetY = 0;

        if(wallpaperView != null){
            wallpaperView.reset();
        }
    }
    
    /** Updates the scroll status of the surface wallpaper view. */
    private void updateWallpaperView()
    {
    	// Acts only for a right slide outside password mode with a wallpaper set, passing this
    	// view's scrollX and the horizontal drag offset.
    	if(pressedState==PRESSED_SLIDE_RIGHT&&!passwordMode&&wallpaperView!=null){
    	    String tag = TAG;
    	    Log.d(tag, "updateWallpaperView: ");
    		wallpaperView.setWallpaperOffset(getScrollX(), scrollOffsetX);
    	}
    }

    boolean isScrolling() {
        return scrolling;
    }

    /** Toggles the flashlight through the legacy camera flash mode. */
    static void toggleCameraFlash(KeyguardViewHost2 host) {
        // Opens the legacy camera on first use. If opening fails, camera stays null and nothing
        // changes.
        if (host.camera == null) {
            try {
                host.camera = Camera.open();
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
        Camera camera = host.camera;
        if (camera != null) {
            Camera.Parameters parameters;
            try {
                parameters = camera.getParameters();
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
                parameters = null;
            }
            if (parameters != null) {
                // Flash mode torch means lit. Turning it off also stops the preview and releases
                // the camera, while turning it on keeps the camera open until the next toggle.
                if ("torch".equals(parameters.getFlashMode())) {
                    parameters.setFlashMode("off");
                    host.camera.setParameters(parameters);
                    host.camera.stopPreview();
                    host.camera.release();
                    host.camera = null;
                    host.torchButton.setImageResource(R.drawable.torch_light_on);
                    PreferencesManager.getInstance().setFlashLightOn(false);
                } else {
                    host.camera.startPreview();
                    parameters.setFlashMode("torch");
                    host.camera.setParameters(parameters);
                    host.torchButton.setImageResource(R.drawable.torch_light_off);
                    PreferencesManager.getInstance().setFlashLightOn(true);
                }
            }
        }
    }

	/**
	 * Type 1 goes to updateNotification and type 2 to addNotification; other types change no list
	 * data but still notify the adapter. An ad refresh follows whenever ads are enabled.
	 */
	synchronized void handleNotification(KeyguardNotification notification)
    {
	    Object message = notification.toString();
	    // Type 1 adds or updates the entry of its package, type 2 removes it.
	    if (adapter != null) {
	        if (notification.type == 1) {
	            adapter.updateNotification(notification);
	        } else if (notification.type == 2) {
	            adapter.addNotification(notification);
	        }
	        adapter.notifyDataSetChanged();
	    }
	    if (adEnabled) {
	        refreshAd();
        }
    }

    /**
     * A row swiped to the right opens what it tells of (its notification's intent, the dialer or
     * the messages app) and unlocks; swiped to the left it is only dismissed.
     */
    class NotificationSwipeListener extends SwipeListListener {
        /**
         * Direction recorded by onStartOpen and read by onDismiss for the same swipe.
         */
        private boolean right;

        @Override
        public void onStartOpen(int position, int action, boolean right) {
            this.right = right;
        }

        @Override
        public void onDismiss(int[] reverseSortedPositions) {
            // The item is read before removal, since removing shifts positions. Positions arrive
            // in descending order, so removing the highest first keeps the lower ones valid; for
            // example, with [4, 2], item 4 goes and then item 2.
            NotificationItem item = adapter.getItem(reverseSortedPositions[0]);
            for (int position : reverseSortedPositions) {
                adapter.removeItem(position);
            }
            if (!right || item == null) {
                return;
            }
            // A notification's own PendingIntent is preferred. Failures from send or startActivity
            // are caught, so the unlock below still runs.
            try {
                if (item.pendingIntent != null) {
                    item.pendingIntent.send();
                } else if (KeyguardUtils.getCallPackage().equals(item.packageName)) {
                    getContext().startActivity(new Intent(Intent.ACTION_CALL_BUTTON).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else if (KeyguardUtils.getSmsPackage().equals(item.packageName)) {
                    getContext().startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_MESSAGING)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (keyguardRoot != null) {
                keyguardRoot.unlock(0);
            }
        }
    }
	
	/**
	 * Animates a scrolling animation, for unlocking.
	 */
	private void doAnimation(boolean isUnlock)
	{
		// Records the unlock decision, starts the Scroller that matches pressedState and marks the
		// view as scrolling; computeScroll then drives the movement. A vertical unlock scrolls to
		// the full height in 350 ms; for example, with height 2000 and current 600, it scrolls
		// 1400 more.
		unlocking = isUnlock;
    	if(pressedState==PRESSED_SLIDE_BOTTOM){
			if(isUnlock){
				int currentY = getScrollY();
	            unlockScroller.startScroll(0, currentY, 0, getHeight() - currentY,350);
			}else{
				int currentY = getScrollY();
				int duration = 850;
				if (scrollOffsetY==0){
					duration = 10;
				}
				verticalScroller.startScroll(0, currentY, 0, -currentY, duration);
			}
		}
		else if(pressedState==PRESSED_CAMERA) {
			if(isUnlock){
			    int currentY = getScrollY();
				unlockScroller.startScroll(0, currentY, 0, getHeight() - currentY,350);
			}else{
				// The camera snap-back waits while the automatic pull is still running;
				// animHandler starts it once the pull is full.
				if (!animating || pullOffsetY >= maxPullDistance) {
					animateScrollBack();
					animating = false;
				}
			}
		} else if(pressedState == PRESSED_SLIDE_RIGHT) {
		    if(isUnlock){
                Log.d(TAG, "doAnimation: isUnlock -->true");
                // Lets computeScroll resume this unlock in password mode if pressedState has been
                // cleared in the meantime.
                unlockRequested =true;
                int currentX = slidingLayout.getScrollX();
                // Moves slidingLayout two widths onward from its current X in 350 ms.
                unlockScroller.startScroll(currentX, 0, getWidth()*2, 0,350);
            }else{
                Log.d(TAG, "doAnimation: isUnlock -->false");
			    int currentX = slidingLayout.getScrollX();
				int duration = 350;
				if (scrollOffsetX==0)
				{
					duration = 10;
				}
                // The horizontal snap-back and the vertical animateScrollBack run together.
                horizontalScroller.startScroll(currentX, 0, -currentX,0, duration);
                animateScrollBack();
			}
		}
		// Touches are blocked until computeScroll clears scrolling when the animation ends.
		scrolling = true;
	}

    /** Switches to the password page when the keyguard is locked with a password. */
    static boolean enterPasswordPage(KeyguardViewHost2 host, int page) {
        // Acts only in password mode with a callback set. It smooth-scrolls the callback's pager
        // to item 0 and returns whether it did.
        boolean entered = false;
        if (host.passwordMode) {
            Log.d(TAG, "enterPasswordPage: success");
            KeyguardCallback callback = host.keyguardCallback;
            if (callback != null) {
                ((KeyguardViewRoot) callback).pager.setCurrentItem(0, true);
                entered = true;
            }
        }
        return entered;
    }

    @Override
    public void dismiss() {
        // Drops queued pull messages and the handler itself. The down path in onTouchEvent and
        // resetTouchState both check animHandler for null before using it.
        if (animHandler != null) {
        	animHandler.removeMessages(MSG_ANIM);
        }
        animHandler = null;
	}

    public ImageView getChargeAdImg() {
        return  null;
    }

    public void setEnvelopeClickable(boolean clickable) {
    }

    public void setMemClickable(boolean memClickable) {
    }

    public boolean getChargeAdImgSwipeable() {
        return false;
    }
}

/*
 * Full-screen frame that hosts a view supplied by a callback on top of the launcher's drag layer,
 * fades it in and out, and uses two callback rectangles to decide whether a down touch is ignored,
 * swallowed or dismisses the overlay. show attaches the callback view and the overlay, then
 * registers the overlay with the launcher. dismiss detaches both and releases the animations and
 * the callback. The animating and removed flags gate both calls: during a fade, or after teardown,
 * either call returns at once.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

public class OverlayView extends FrameLayout {
    
    private Launcher  launcher;
    OverlayCallback callBack;
    
    private Animation fadeInAnimation, fadeOutAnimation;
    boolean animating, removed;
    
    public OverlayView(Context context, OverlayCallback callBack) {
        super(context);
        // The context must be the Launcher itself, because the overlay attaches through its drag
        // layer; any other context fails this cast.
        this.launcher = (Launcher)context;
        this.callBack = callBack;
        this.fadeInAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        this.fadeOutAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        fadeInAnimation.setDuration(250);
        fadeOutAnimation.setDuration(250);
    }
    
    public OverlayCallback getCallBack(){
    	return callBack;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a down touch is judged; every other action returns false.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            final int x = (int) event.getX();
            final int y = (int) event.getY();
            if (callBack != null) {
                Rect hitRect = callBack.getHitRect();
                // A touch inside the dialog area returns false, so the overlay does not handle it.
                if (hitRect != null && hitRect.contains(x, y)) return false;
                
                // determine if the dialog is cancelable
                Rect closeRect = callBack.getCloseRect();
                // A null close rectangle means any touch outside the hit rectangle closes the
                // overlay.
                boolean canBeClosed = closeRect == null;
                // For example, with no close rectangle and a hit rectangle of (0,0,100,100), a
                // down at (150,20) starts a fade-out dismissal and consumes the touch.
                if (canBeClosed && hitRect != null && !hitRect.contains(x, y)) {
                    launcher.dismissOverlay(true);
                    return true;
                } else if (closeRect != null && closeRect.contains(x, y)) {
                    launcher.dismissOverlay(true);
                    return true;
                } else if (closeRect != null && hitRect != null && !hitRect.contains(x, y) && !closeRect.contains(x, y)) {
                    return true;
                }
            }
            // Reached when no branch matches, for example with a null hit rectangle and a touch
            // outside any close rectangle; the touch is not consumed.
            return false;
        }
        return false;
    }

    public void show(boolean isAnim) {
        if(animating || removed)
            return;
        FrameLayout dragLayer = launcher.getDragLayer();
        if (callBack != null) {
            // A null callback or a null view still shows the overlay, just with no child.
            final View view = callBack.getView();
            if (view != null)
                addView(view);
        }
        dragLayer.addView(this);
        // The launcher keeps the overlay that shows, to dismiss it on touches, Back and Home.
        launcher.setOverlay(this);
        if (isAnim) {
            // animating stays true until the fade ends, so dismiss calls before then do nothing;
            // onShown fires when the fade starts.
            animating = true;
            fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
                
                @Override
                public void onAnimationStart(Animation animation) {
                    if (callBack != null)
                        callBack.onShown();
                }
                
                @Override
                public void onAnimationRepeat(Animation animation) {
                    
                }
                
                @Override
                public void onAnimationEnd(Animation animation) {
                    animating = false;
                }
            });
            startAnimation(fadeInAnimation);
        }
        else {
            if (callBack != null)
                callBack.onShown();
        }
    }
    
    public void dismiss(boolean isAnim) {
        if(animating || removed)
            return;
        if (isAnim) {
            // An animated dismiss blocks further calls until the fade ends; onHidden fires when
            // the fade starts.
            animating = true;
            fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                
                @Override
                public void onAnimationStart(Animation animation) {
                    if (callBack != null)
                        callBack.onHidden();
                }
                
                @Override
                public void onAnimationRepeat(Animation animation) {
                    
                }
                
                @Override
                public void onAnimationEnd(Animation animation) {
                    // Teardown: children and the overlay leave the drag layer, and the animations
                    // and callback are released. Setting removed makes every later show or dismiss
                    // return at once.
                    removeAllViews();
                    launcher.getDragLayer().removeView(OverlayView.this);
                    animating = false;
                    fadeOutAnimation = null;
                    fadeInAnimation = null;
                    callBack = null;
                    removed = true;
                }
            });
            startAnimation(fadeOutAnimation);
        }
        else {
            // Without animation, the same teardown runs right after onHidden.
            if (callBack != null)
                callBack.onHidden();
            removeAllViews();
            launcher.getDragLayer().removeView(OverlayView.this);
            fadeOutAnimation = null;
            fadeInAnimation = null;
            callBack = null;
            removed = true;
        }
    }
    
    /**
     * Supplies the content view and the two rectangles that onTouchEvent tests, and is told when
     * showing starts and when hiding starts.
     */
    public interface OverlayCallback {
        
        /**
         * Called when the dialog is shown
         */
        public void onShown();
        
        /**
         * Called when the dialog is dismissed
         */
        public void onHidden();
        
        /**
         * Return a view if you want to handle the layout yourself,
         */
        public View getView();
        
        /**
         * Return a rectangle in the screen coordinates defining the area of
         * the dialog; touches inside it are not handled by the overlay.
         */
        public Rect getHitRect();
        
        /**
         * Return a rectangle in the screen coordinates; touches inside it
         * dismiss the overlay. If null, touches outside the hit rectangle
         * dismiss it.
         */
        public Rect getCloseRect();
    }
}

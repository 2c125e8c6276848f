/*
 * Gives callers one listener interface over two animation libraries. Subclasses create the
 * animation in animate() and fill the platform Animator field or the nineoldandroids one.
 * attachListener then registers an adapter on whichever animator USE_NATIVE_ANIMATOR selects. Each
 * adapter forwards start, repeat, cancel and end, passing the wrapper rather than the underlying
 * animator.
 */
package com.zenlanor.cma;

import android.animation.Animator;

import com.zenlanor.cma.clauncher.util.SdkVersion;

/**
 * Wraps either the platform Animator or com.nineoldandroids.animation.Animator. Subclasses must set the field matching
 * USE_NATIVE_ANIMATOR before attachListener, since only that one is used.
 */
public abstract class AnimatorWrapper {
	
    /**
     * Evaluated once when the class loads, so every wrapper in the process takes the same branch;
     * the platform android.animation classes exist from API 11 on.
     */
    static final boolean USE_NATIVE_ANIMATOR = SdkVersion.isApi11OrLater();
    
    Animator animator;
    /**
     * Holds the nineoldandroids Animator used when USE_NATIVE_ANIMATOR is false; attachListener
     * adds its adapter here.
     */
    com.nineoldandroids.animation.Animator listener;
    
    public abstract void animate();

    /**
     * Callbacks receive the wrapper, so a listener can tell which wrapper fired without touching
     * either library's animator type.
     */
    public interface AnimatorWrapperListener {
        void onRepeat(AnimatorWrapper animator);
        void onStart(AnimatorWrapper animator);
        void onCancel(AnimatorWrapper animator);
        void onEnd(AnimatorWrapper animator);
    }
    
    /**
     * Each call adds another adapter, so calling it twice delivers every event twice; the field
     * for the other branch is not read here.
     */
    public void attachListener(final AnimatorWrapperListener wrapperListener) {
        if (USE_NATIVE_ANIMATOR) {
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animation) {
                        wrapperListener.onCancel(AnimatorWrapper.this);
                    }

                @Override
                public void onAnimationEnd(Animator animation) {
                        wrapperListener.onEnd(AnimatorWrapper.this);
                    }

                @Override
                public void onAnimationRepeat(Animator animation) {
                        wrapperListener.onRepeat(AnimatorWrapper.this);
                    }

                @Override
                public void onAnimationStart(Animator animation) {
                        wrapperListener.onStart(AnimatorWrapper.this);
                    }
            }
            );
        } else {
            // fallback animator: nineoldandroids
            listener.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
                     wrapperListener.onCancel(AnimatorWrapper.this);
                    }

                @Override
                public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {
                        wrapperListener.onRepeat(AnimatorWrapper.this);
                    }

                @Override
                public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
                        wrapperListener.onStart(AnimatorWrapper.this);
                    }

                @Override
                public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                        wrapperListener.onEnd(AnimatorWrapper.this);
                    }
                }
            );
        }
    }
}

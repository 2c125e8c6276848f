package com.zenlanor.cma;

import android.animation.Animator;

import com.zenlanor.cma.clauncher.u2bfu2bd.SdkVersion;

import u2bd.u2c6.u2bb.u2bb_2;

/**
 * Wraps either the platform Animator or u2bb_2. Subclasses must set the field matching
 * USE_NATIVE_ANIMATOR before attachListener, since only that one is used.
 */
public abstract class AnimatorWrapper {
	
    /**
     * Evaluated once when the class loads, so the choice of animator never changes at runtime.
     */
    static final boolean USE_NATIVE_ANIMATOR = SdkVersion.isApi11OrLater();
    
    Animator animator;
    u2bb_2 listener;
    
    public abstract void animate();

    public interface AnimatorWrapperListener {
        void onRepeat(AnimatorWrapper animator);
        void onStart(AnimatorWrapper animator);
        void onCancel(AnimatorWrapper animator);
        void onEnd(AnimatorWrapper animator);
    }
    
    /**
     * Each call adds one more listener. Every callback passes this wrapper rather than the
     * underlying animator, so one listener type serves both paths.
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
            // fallback animator: ʻ cancel, ʼ repeat, ʽ start, ʾ end
            listener.ʻ(new u2bb_2.u2bb_3() {
                @Override
                public void ʻ(u2bb_2 animation) {
                     wrapperListener.onCancel(AnimatorWrapper.this);
                    }

                @Override
                public void ʼ(u2bb_2 animation) {
                        wrapperListener.onRepeat(AnimatorWrapper.this);
                    }

                @Override
                public void ʽ(u2bb_2 animation) {
                        wrapperListener.onStart(AnimatorWrapper.this);
                    }

                @Override
                public void ʾ(u2bb_2 animation) {
                        wrapperListener.onEnd(AnimatorWrapper.this);
                    }
                }
            );
        }
    }
}

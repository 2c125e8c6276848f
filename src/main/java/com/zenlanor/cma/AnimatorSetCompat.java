/*
 * Groups child animators into one set on whichever backend the inherited USE_NATIVE_ANIMATOR flag
 * selects, keeping the set in the inherited animator field or else in the inherited listener
 * field. Children are added either all at once through playTogether or through play followed by
 * Builder.with. Each child contributes its own field for the same backend, so children must be
 * built under the same flag. Timing, interpolator, start, running checks and cancel go straight to
 * the stored set.
 */
package com.zenlanor.cma;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.animation.Interpolator;

import com.zenlanor.cma.clauncher.util.SdkVersion;

/**
 * Wraps either a native AnimatorSet or a nineoldandroids AnimatorSet, chosen once in the constructor by
 * USE_NATIVE_ANIMATOR; every method branches on the same flag to reach that one backend.
 */
public class AnimatorSetCompat extends AnimatorWrapper {

    /**
     * Only one backend field is filled here, and every later method reads just that one through
     * the same flag.
     */
    public AnimatorSetCompat() {
        if (USE_NATIVE_ANIMATOR) {
            animator = new AnimatorSet();
        } else {
            listener = new com.nineoldandroids.animation.AnimatorSet();
        }
    }

    /**
     * Copies each child's backend object into an array in the same order and hands it to the set
     * so all children start together; j always equals i.
     */
    public void playTogether(AnimatorWrapper... items) {
        if (USE_NATIVE_ANIMATOR) {
            Animator[] nativeItems = new Animator[items.length];
            int j = 0;
            for (int i = 0, length = items.length; i < length; i++) {
                nativeItems[j] = items[i].animator;
                j++;
            }
            ((AnimatorSet) animator).playTogether(nativeItems);
        } else {
            com.nineoldandroids.animation.Animator[] compatItems = new com.nineoldandroids.animation.Animator[items.length];
            int j = 0;
            for (int i = 0, length = items.length; i < length; i++) {
                compatItems[j] = items[i].listener;
                j++;
            }
            ((com.nineoldandroids.animation.AnimatorSet) listener).playTogether(compatItems);
        }
    }

    public void setStartDelay(long i) {
        if (USE_NATIVE_ANIMATOR) {
            animator.setStartDelay(i);
        } else {
            listener.setStartDelay(i);
        }
    }

    public void start() {
        if (USE_NATIVE_ANIMATOR) {
            animator.start();
        } else {
            listener.start();
        }
    }

    /**
     * On API 14 and later the native set reports isStarted, which is also true during a start
     * delay. Any exception from either backend is swallowed and reported as not running.
     */
    public boolean isRunning() {
        try {
            if (USE_NATIVE_ANIMATOR) {
                if (SdkVersion.isApi14OrLater()) {
                    return animator.isStarted();
                } else {
                    return animator.isRunning();
                }
            } else {
                return listener.isRunning();
            }
        } catch (Exception e) {
            // Default false;
        }
        return false;
    }

    public void setInterpolator(Interpolator value) {
        if (USE_NATIVE_ANIMATOR) {
            animator.setInterpolator(value);
        } else {
            listener.setInterpolator(value);
        }
    }

    /**
     * Returns null for a null animator, so a caller chaining with() on the result must check it
     * first.
     */
    public AnimatorSetCompat.Builder play(AnimatorCompat anim) {
        if (anim != null) {
            return new Builder(anim);
        }
        return null;
    }

    /**
     * Cancels the set on the active backend rather than starting anything.
     */
    @Override
    public void animate() {
        if (USE_NATIVE_ANIMATOR) {
            animator.cancel();
        } else {
            listener.cancel();
        }
    }

    /**
     * Returns this so calls can be chained, unlike the other setters.
     */
    public AnimatorSetCompat setDuration(long i) {
        if (USE_NATIVE_ANIMATOR) {
            animator.setDuration(i);
        } else {
            listener.setDuration(i);
        }
        return this;
    }

    /**
     * Inner class, so it reaches the enclosing set's backend field. The constructor registers the
     * first animator with that set, and with adds siblings that start at the same moment.
     */
    public class Builder {
        com.nineoldandroids.animation.AnimatorSet.Builder compatBuilder;
        AnimatorSet.Builder animatorBuilder;

        public Builder(AnimatorWrapper anim) {
            if (USE_NATIVE_ANIMATOR) {
                animatorBuilder = ((AnimatorSet) animator).play(anim.animator);
            } else {
                compatBuilder = ((com.nineoldandroids.animation.AnimatorSet) listener).play(anim.listener);
            }
        }

        public Builder with(AnimatorWrapper anim) {
            if (USE_NATIVE_ANIMATOR) {
                animatorBuilder.with(anim.animator);
            } else {
                compatBuilder.with(anim.listener);
            }
            return this;
        }
    }

}

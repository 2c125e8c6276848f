/*
 * Wraps a value animator so callers use one API whether the platform animator or the
 * nineoldandroids backport is in use. The ofInt and ofFloat factories create the backing animator,
 * and native ones are also recorded in a shared weak set so cancelAll can reach them. The backport
 * path relies instead on that library's own global clear. Setters and queries forward to the
 * backing object, and attachListener adapts update callbacks so they receive this wrapper.
 */
package com.zenlanor.cma;

import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Backed by either a platform ValueAnimator in animator or a nineoldandroids ValueAnimator in listener,
 * chosen by AnimatorWrapper.USE_NATIVE_ANIMATOR. Every method branches on that same flag, so it
 * must keep the value it had when the instance was built.
 */
public class AnimatorCompat extends AnimatorWrapper {

	/**
	 * Weak keys let native animators drop out once nothing else references them, so the registry
	 * does not keep finished animators alive. The synchronized wrapper lets factories and
	 * cancelAll run on different threads.
	 */
	private static final Set<ValueAnimator> NATIVE_ANIMATORS = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<ValueAnimator, Boolean>()));

	/**
	 * Protected so instances come from ofInt or ofFloat, the only code here that assigns the
	 * backing animator.
	 */
	protected AnimatorCompat() {
	}

	/**
	 * Builds an integer animator over the given keyframes; for example, ofInt(0, 255) runs from 0
	 * to 255. Under the native flag it is also registered for cancelAll.
	 */
	public static AnimatorCompat ofInt(int... values) {
		AnimatorCompat animatorCompat = new AnimatorCompat();
		if (AnimatorWrapper.USE_NATIVE_ANIMATOR) {
			animatorCompat.animator = ValueAnimator.ofInt(values);
			NATIVE_ANIMATORS.add((ValueAnimator) animatorCompat.animator);
		} else {
			animatorCompat.listener = com.nineoldandroids.animation.ValueAnimator.ofInt(values);
		}
		return animatorCompat;
	}

	public static AnimatorCompat ofFloat(float... values) {
		AnimatorCompat animatorCompat = new AnimatorCompat();
		if (AnimatorWrapper.USE_NATIVE_ANIMATOR) {
			animatorCompat.animator = ValueAnimator.ofFloat(values);
			NATIVE_ANIMATORS.add((ValueAnimator) animatorCompat.animator);
		} else {
			animatorCompat.listener = com.nineoldandroids.animation.ValueAnimator.ofFloat(values);
		}
		return animatorCompat;
	}

	/**
	 * Stops every animation the active backend tracks: either the registered native animators, or
	 * all running animations of the backport library.
	 */
	public static void cancelAll() {
		if (AnimatorWrapper.USE_NATIVE_ANIMATOR) {
			List<ValueAnimator> animators;
			// Iterating a synchronized set is not atomic, so it is copied under the set's lock.
			// Cancelling from the copy keeps the lock free while cancel callbacks run, and avoids
			// concurrent-modification errors if those callbacks create animators.
			synchronized (NATIVE_ANIMATORS) {
				animators = new ArrayList<ValueAnimator>(NATIVE_ANIMATORS);
			}
			for (ValueAnimator valueAnimator : animators)
				valueAnimator.cancel();
		} else {
			com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
		}
	}

	/**
	 * The casts rely on the backing object having come from ofInt or ofFloat, which store value
	 * animators.
	 */
	public long getCurrentPlayTime() {
		long currentPlayTime;
		if (AnimatorWrapper.USE_NATIVE_ANIMATOR) {
			currentPlayTime = ((ValueAnimator) animator).getCurrentPlayTime();
		} else {
			currentPlayTime = ((com.nineoldandroids.animation.ValueAnimator) listener).getCurrentPlayTime();
		}
		return currentPlayTime;
	}

	/**
	 * Removes update listeners only, which includes every adapter added by attachListener.
	 */
	public void removeAllListeners() {
		if (AnimatorWrapper.USE_NATIVE_ANIMATOR) {
			((ValueAnimator) animator).removeAllUpdateListeners();
		} else {
			((com.nineoldandroids.animation.ValueAnimator) listener).removeAllUpdateListeners();
		}
	}

	public void start() {
		if (AnimatorWrapper.USE_NATIVE_ANIMATOR) {
			animator.start();
		} else {
			listener.start();
		}
	}

	/**
	 * Each call adds another wrapper callback. Callbacks receive this wrapper, not the backing
	 * animator, so they read values through getAnimatedValue.
	 */
	public void attachListener(final UpdateListener updateListener) {
		if (AnimatorWrapper.USE_NATIVE_ANIMATOR) {
			((ValueAnimator) animator).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					updateListener.onUpdate(AnimatorCompat.this);
				}
			});
		} else {
			((com.nineoldandroids.animation.ValueAnimator) listener).addUpdateListener(new com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animator) {
					updateListener.onUpdate(AnimatorCompat.this);
				}
			});
		}
	}

	/**
	 * Returns the boxed current value: an Integer for ofInt animators and a Float for ofFloat
	 * ones.
	 */
	public Object getAnimatedValue() {
		Object objectValue;
		if (AnimatorWrapper.USE_NATIVE_ANIMATOR) {
			objectValue = ((ValueAnimator) animator).getAnimatedValue();
		} else {
			objectValue = ((com.nineoldandroids.animation.ValueAnimator) listener).getAnimatedValue();
		}
		return objectValue;
	}

	public void setFloatValues(float... values) {
		if (AnimatorWrapper.USE_NATIVE_ANIMATOR) {
			((ValueAnimator) animator).setFloatValues(values);
		} else {
			((com.nineoldandroids.animation.ValueAnimator) listener).setFloatValues(values);
		}
	}

	public void setStartDelay(long startDelay) {
		if (AnimatorWrapper.USE_NATIVE_ANIMATOR) {
			animator.setStartDelay(startDelay);
		} else {
			listener.setStartDelay(startDelay);
		}
	}

	/**
	 * Returns this so calls chain, as in ofFloat(0f, 1f).setDuration(300).start().
	 */
	public AnimatorCompat setDuration(long millis) {
		if (AnimatorWrapper.USE_NATIVE_ANIMATOR) {
			animator.setDuration(millis);
		} else {
			listener.setDuration(millis);
		}
		return this;
	}

	public void setRepeatMode(int repeatMode) {
		if (AnimatorWrapper.USE_NATIVE_ANIMATOR) {
			((ValueAnimator) animator).setRepeatMode(repeatMode);
		} else {
			com.nineoldandroids.animation.ValueAnimator valueAnimatorCompat = (com.nineoldandroids.animation.ValueAnimator) listener;
			valueAnimatorCompat.setRepeatMode(repeatMode);
		}
	}

	public void setInterpolator(Interpolator interpolator) {
		if (AnimatorWrapper.USE_NATIVE_ANIMATOR) {
			animator.setInterpolator(interpolator);
		} else {
			listener.setInterpolator(interpolator);
		}
	}

	public void setRepeatCount(int repeatCount) {
		if (AnimatorWrapper.USE_NATIVE_ANIMATOR) {
			((ValueAnimator) animator).setRepeatCount(repeatCount);
		} else {
			((com.nineoldandroids.animation.ValueAnimator) listener).setRepeatCount(repeatCount);
		}
	}

	/**
	 * Cancels the backing animator; nothing is started here.
	 */
	@Override
	public void animate() {
		if (AnimatorWrapper.USE_NATIVE_ANIMATOR)
			animator.cancel();
		else {
			listener.cancel();
		}
	}

	public static abstract interface UpdateListener {
		public abstract void onUpdate(AnimatorCompat animatorCompat);
	}
}

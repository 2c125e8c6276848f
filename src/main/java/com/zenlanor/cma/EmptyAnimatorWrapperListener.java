/*
 * No-op base for AnimatorWrapperListener. It is abstract, so callers subclass it and override only
 * the callbacks they need.
 */
package com.zenlanor.cma;

public abstract class EmptyAnimatorWrapperListener implements AnimatorWrapper.AnimatorWrapperListener {

    @Override
    public void onRepeat(AnimatorWrapper animator) {
        
    }

    @Override
    public void onStart(AnimatorWrapper animator) {

    }

    @Override
    public void onCancel(AnimatorWrapper animator) {
        
    }

    @Override
    public void onEnd(AnimatorWrapper animator) {

    }
}

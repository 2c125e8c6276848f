/*
 * When run, has the pattern lock view's keyguard root dispatch an unlock with state 0.
 */
package com.zenlanor.cma.keyguard.view;

class PatternLockResetTask implements Runnable {
    final KeyguardPatternLockView patternView;

    PatternLockResetTask(KeyguardPatternLockView view) {
        patternView = view;
    }

    @Override
    public void run() {
        patternView.keyguardRoot.dispatchUnlock(0);
    }
}

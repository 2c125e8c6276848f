/*
 * Timer task that lets the pattern view update its pattern and then requests a redraw;
 * postInvalidate is used because timer tasks run off the UI thread.
 */
package com.zenlanor.cma.keyguard.view;

import java.util.TimerTask;

class PatternRedrawTask extends TimerTask {
    final KeyguardViewPasswordPatternView view;

    PatternRedrawTask(KeyguardViewPasswordPatternView keyguardViewPasswordPatternView) {
        this.view = keyguardViewPasswordPatternView;
    }

    @Override
    public void run() {
        this.view.updatePattern();
        this.view.postInvalidate();
    }
}

/*
 * Animation listener that writes each animated value into one pattern cell's alpha and then
 * redraws the pattern view, so the cell fades as the animator runs.
 */
package com.zenlanor.cma.keyguard.view;

import com.zenlanor.cma.AnimatorCompat;
import com.zenlanor.cma.keyguard.pattern.CellState;

class PatternAlphaUpdater implements AnimatorCompat.UpdateListener {
    final CellState holder;
    final KeyguardViewPasswordPatternView view;

    PatternAlphaUpdater(KeyguardViewPasswordPatternView keyguardViewPasswordPatternView, CellState cellState) {
        this.view = keyguardViewPasswordPatternView;
        this.holder = cellState;
    }

    @Override
    public void onUpdate(AnimatorCompat valueAnimatorCompat) {
        // The cast assumes the animator produces Float values; any other type throws
        // ClassCastException.
        float floatValue = ((Float) valueAnimatorCompat.getAnimatedValue()).floatValue();
        this.holder.alpha = floatValue;
        this.view.invalidate();
    }
}

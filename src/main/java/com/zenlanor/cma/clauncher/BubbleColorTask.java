/*
 * Runnable that sets a bubble view's text color and records the same color as the view's default
 * text color.
 */
package com.zenlanor.cma.clauncher;

class BubbleColorTask implements Runnable {
    final BubbleTextView view;
    final int color;

    BubbleColorTask(CellLayoutChildHolder holder, BubbleTextView view, int color) {
        this.view = view;
        this.color = color;
    }

    @Override
    public void run() {
        view.setTextColor(view.defaultTextColor = color);
    }
}

/*
 * Runnable that passes value to applyTextColor on a widget host view; the view must be a
 * CmaWidgetHostView or the cast throws.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;

class WidgetUpdateTask implements Runnable {
    final View view;
    final int  value;

    WidgetUpdateTask(CellLayoutChildHolder holder, View view, int value) {
        this.view = view;
        this.value = value;
    }

    @Override
    public void run() {
        ((CmaWidgetHostView) view).applyTextColor(value);
    }
}

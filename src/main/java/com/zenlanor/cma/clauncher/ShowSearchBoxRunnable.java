/*
 * Puts a SelectAppLayout's text field into its editing look: title-bar background, 10 dp side
 * padding converted to pixels, a visible cursor, and the action button shown.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;

import com.zenlanor.cma.SystemUtils;

class ShowSearchBoxRunnable implements Runnable {
    final SelectAppLayout layout;

    ShowSearchBoxRunnable(SelectAppLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        this.layout.editText.setBackgroundResource(R.drawable.titlebar_bg);
        this.layout.actionButton.setVisibility(View.VISIBLE);
        int padding = SystemUtils.dpToPx(10);
        this.layout.editText.setPadding(padding, 0, padding, 0);
        this.layout.editText.setCursorVisible(true);
    }
}

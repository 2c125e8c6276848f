/*
 * Click listener for the settings shortcut menu.
 */
package com.zenlanor.cma.clauncher.menu;

import android.view.View;

class ShortcutClickListenerOne implements View.OnClickListener {
    final SettingsShortcutMenu menu;

    ShortcutClickListenerOne(SettingsShortcutMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        // Every click opens the system settings app.
        menu.openSystemSettings();
    }
}

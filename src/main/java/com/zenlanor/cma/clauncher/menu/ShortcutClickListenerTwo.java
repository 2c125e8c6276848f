/*
 * Click listener for the settings shortcut menu.
 */
package com.zenlanor.cma.clauncher.menu;

import android.view.View;

class ShortcutClickListenerTwo implements View.OnClickListener {
    final SettingsShortcutMenu menu;

    ShortcutClickListenerTwo(SettingsShortcutMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        // Every click opens the launcher settings.
        menu.openDesktopSettings();
    }
}

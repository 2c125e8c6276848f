package com.zenlanor.cma.clauncher.menu;

import android.view.View;

class ShortcutClickListenerOne implements View.OnClickListener {
    final SettingsShortcutMenu menu;

    ShortcutClickListenerOne(SettingsShortcutMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        // Every click goes to the menu's first shortcut handler.
        menu.onFirstShortcutClick();
    }
}

/*
 * Confirmation listener that deletes the theme at one adapter position in MyThemes when the user
 * confirms; cancelling does nothing. The position is fixed when the listener is built.
 */
package com.zenlanor.elegant.theme;

import com.zenlanor.elegant.widget.ConfirmDialog;

class ThemeDeleteListener implements ConfirmDialog.ConfirmListener {
    final int position;
    final MyThemes owner;

    ThemeDeleteListener(MyThemes owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onOk() {
        this.owner.deleteTheme(this.position);
    }
}

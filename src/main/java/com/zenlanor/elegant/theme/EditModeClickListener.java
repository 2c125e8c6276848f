/*
 * Click handler that leaves edit mode on the shared MyThemes screen and refreshes its adapter so
 * every item rebinds with editMode false.
 */
package com.zenlanor.elegant.theme;

import android.view.View;

class EditModeClickListener implements View.OnClickListener {
    final MyThemes owner;

    EditModeClickListener(MyThemes owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Nothing happens when edit mode is already off or the adapter has not been created yet.
        if ((this.owner.editMode) && (this.owner.themeAdapter != null)) {
            this.owner.editMode = false;
            this.owner.themeAdapter.notifyDataSetChanged();
        }
    }
}

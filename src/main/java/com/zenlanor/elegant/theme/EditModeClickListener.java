package com.zenlanor.elegant.theme;

import android.view.View;

class EditModeClickListener implements View.OnClickListener {
    final MyThemes owner;

    EditModeClickListener(MyThemes paramMyThemes) {
        this.owner = paramMyThemes;
    }

    @Override
    public void onClick(View paramView) {
        // Does nothing when not editing or before the adapter exists. The list is redrawn only
        // when edit mode actually turns off.
        if ((this.owner.editMode) && (this.owner.themeAdapter != null)) {
            this.owner.editMode = false;
            this.owner.themeAdapter.notifyDataSetChanged();
        }
    }
}

/*
 * Listener for the confirm dialog on clearing history. On OK it empties the activity's history
 * map, removes the history rows from the screen and closes the dialog; on cancel it only closes
 * the dialog.
 */
package com.zenlanor.elegant.theme.search;

import com.zenlanor.elegant.widget.ConfirmDialog;

/**
 * Confirms or cancels clearing the search history.
 */
class SearchDialogListener implements ConfirmDialog.ConfirmListener {
    final ThemeSearchActivity activity;

    final ConfirmDialog dialog;

    SearchDialogListener(ThemeSearchActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onOk() {
        // Only the in-memory history is cleared here; nothing is written to preferences.
        activity.searchHistory.clear();
        activity.historyList.removeAllViews();
        activity.historyList.invalidate();
        dialog.dismiss();
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }
}

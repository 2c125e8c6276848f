/*
 * Starts a search from the soft keyboard when the search action or an Enter key event arrives,
 * passing the edit box's current text to performSearch.
 */
package com.zenlanor.elegant.theme.search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * For action of soft keyboard.
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final ThemeSearchActivity activity;

    SearchEditorActionListener(ThemeSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // Enter arrives as a down and an up event, so only the down event searches and one
            // press gives one search. An IME action with no event searches directly.
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                String queryString = activity.searchEdit.getText().toString();

                activity.performSearch(queryString);
            }
            // Returns true for both events so the keyboard's default handling does not also act on
            // them.
            return true;
        }
        return false;
    }
}

/*
 * Handles taps on a suggestion row: it hides the keyboard, dismisses the dialog and passes the
 * tapped text to the listener's onSearchTerm.
 */
package com.zenlanor.cma.browser;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import java.util.Map;

class SuggestionClickListener
    implements AdapterView.OnItemClickListener {
  final SearchDialog.SearchPanel panel;

  SuggestionClickListener(SearchDialog.SearchPanel panel) {
    this.panel = panel;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The position indexes panel.suggestions, which is the same list backing the current adapter,
    // so rows and entries line up.
    Map map = (Map) this.panel.suggestions.get(position);
    InputMethodManager imm =
        (InputMethodManager) this.panel.dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(this.panel.dialog.getWindow().getDecorView().getWindowToken(), 0);
    // The dialog is dismissed even when no listener is set; only the callback is skipped.
    panel.dialog.dismiss();
    if (panel.listener != null) {
      panel.listener.onSearchTerm((String) map.get("searchText"));
    }
  }
}

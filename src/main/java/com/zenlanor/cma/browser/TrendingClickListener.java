/*
 * Handles taps in the trending grid: it looks up the tapped term, hides the keyboard, dismisses
 * the dialog and reports the phrase through onSearchTerm.
 */
package com.zenlanor.cma.browser;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.zenlanor.elegant.analytics.EventLogger;

class TrendingClickListener
    implements AdapterView.OnItemClickListener {
  final SearchDialog.SearchPanel panel;

  TrendingClickListener(SearchDialog.SearchPanel panel) {
    this.panel = panel;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    EventLogger.flush();
    // The position indexes trendingTerms, the same list given to TrendingListAdapter in the panel
    // constructor, so grid cells and terms match.
    SearchTerm term = this.panel.trendingTerms.get(position);
    InputMethodManager imm =
        (InputMethodManager) this.panel.dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(this.panel.dialog.getWindow().getDecorView().getWindowToken(), 0);
    // Dismissal happens whether or not a listener is set; without one, the tap simply closes the
    // dialog.
    panel.dialog.dismiss();
    if (panel.listener != null) {
      BrowserActivity.ClickCallback callback = panel.listener;
      String str = term.getSearchTerm();
      callback.onSearchTerm(str);
    }
  }
}

/*
 * Swaps the search icon for the clear icon while the search input has focus, and swaps them back
 * when focus leaves. It reads the panel's package-private icon fields.
 */
package com.zenlanor.cma.browser;

import android.view.View;

class SearchFocusListener
    implements View.OnFocusChangeListener {
  final SearchDialog.SearchPanel searchPanel;

  SearchFocusListener(SearchDialog.SearchPanel searchPanel) {
    this.searchPanel = searchPanel;
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    if (hasFocus) {
      this.searchPanel.searchIcon.setVisibility(View.GONE);
      this.searchPanel.clearIcon.setVisibility(View.VISIBLE);
      return;
    }
    this.searchPanel.searchIcon.setVisibility(View.VISIBLE);
    this.searchPanel.clearIcon.setVisibility(View.GONE);
  }
}

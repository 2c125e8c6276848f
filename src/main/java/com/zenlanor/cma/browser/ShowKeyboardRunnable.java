/*
 * Asks the input method to show the soft keyboard for the panel's search input;
 * SearchPanel.setQueryAndShow posts it with a short delay.
 */
package com.zenlanor.cma.browser;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable
    implements Runnable {
  final SearchDialog.SearchPanel panel;

  ShowKeyboardRunnable(SearchDialog.SearchPanel searchPanel) {
    this.panel = searchPanel;
  }

  @Override
  public void run() {
    ((InputMethodManager) this.panel.getContext()
        .getSystemService(Context.INPUT_METHOD_SERVICE))
        .showSoftInput(this.panel.searchInput, 0);
  }
}

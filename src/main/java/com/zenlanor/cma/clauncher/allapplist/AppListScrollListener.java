/*
 * Keeps the index bar's highlight in step with scrolling: it maps the first and last visible rows
 * to section keys and passes both to setSelectedRange.
 */
package com.zenlanor.cma.clauncher.allapplist;

import android.widget.AbsListView;

class AppListScrollListener implements AbsListView.OnScrollListener {
  final AppListLayout layout;

  AppListScrollListener(AppListLayout mainLayout) {
    layout = mainLayout;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
   
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
      int totalItemCount) {
    String firstKey = layout.adapter.sectionForPosition(firstVisibleItem);
    // With rows 3 to 7 visible, 3 + 5 - 1 gives 7.
    String lastKey = layout.adapter.sectionForPosition(firstVisibleItem + visibleItemCount - 1);
    layout.indexScrollBar.setSelectedRange(firstKey, lastKey);
  }
}

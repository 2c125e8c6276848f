/*
 * Renders suggestion responses into the panel. Each response becomes a new list of single-entry
 * maps under the key "searchText", bound to the suggestion list with a new SimpleAdapter. Failures
 * are only logged.
 */
package com.zenlanor.cma.browser;

import android.text.TextUtils;
import android.util.Log;
import android.widget.SimpleAdapter;

import common.util.text.builder.LogMessageBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import com.zenlanor.cma.clauncher.R;

class SuggestionCallback extends ResponseCallback {
  final SearchDialog.SearchPanel panel;

  SuggestionCallback(SearchDialog.SearchPanel panel) {
    super();
    this.panel = panel;
  }

  @Override
  public void onFailure(Call call, Throwable e) {
    Log.d(SearchDialog.tag, LogMessageBuilder.create("").append(e.getMessage()).toString());
  }

  @Override
  public void onSuggestions(Object result) {
    List list = (List) result;
    String str = this.panel.searchInput.getText().toString();
    // A response that arrives after the input was emptied is dropped, so the empty-input layout is
    // not overwritten.
    if (!TextUtils.isEmpty(str)) {
      this.panel.suggestions = new ArrayList();
      Iterator itr = list.iterator();
      while (itr.hasNext()) {
        HashMap hashMap = new HashMap();
        hashMap.put("searchText", (String) itr.next());
        this.panel.suggestions.add(hashMap);
      }
      // The key "searchText" must match the key that SuggestionClickListener reads back, or taps
      // would yield null.
      this.panel.suggestionAdapter =
          new SimpleAdapter(this.panel.context, this.panel.suggestions,
              R.layout.inapp_suggestion_list_item, new String[]{"searchText"}, new int[]{
              R.id.suggestion_text});
      this.panel.suggestionList.setAdapter(this.panel.suggestionAdapter);
    }
  }
}

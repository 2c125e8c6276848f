/*
 * Item click handler for the prompt list: it takes the clicked position as an index into the
 * adapter's filtered words, writes that word into the search box and runs the search; a null or
 * empty list does nothing.
 */
package com.zenlanor.elegant.theme.search;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class HotWordClickListener implements AdapterView.OnItemClickListener {
    final ThemeSearchActivity activity;

    HotWordClickListener(ThemeSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<ThemeSearchActivity.HotWord> list = activity.promptAdapter.getFilteredWords();
        if (list != null && !list.isEmpty()) {
            String word = list.get(position).text;
            activity.searchEdit.setText(word);
            activity.performSearch(word);
        }
    }
}

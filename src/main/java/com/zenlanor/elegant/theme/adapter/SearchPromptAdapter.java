/*
 * Shows the hot words that match the typed text as a list of single text rows. setAllWords
 * supplies the source list, and the Filter from getFilter builds a sorted list of at most ten
 * matches. publishResults then swaps that list into filteredWords, which getCount, getItem and
 * getView all read. Android's Filter runs performFiltering off the main thread and publishResults
 * on it.
 */
package com.zenlanor.elegant.theme.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.zenlanor.elegant.R;
import com.zenlanor.elegant.theme.search.ThemeSearchActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for search prompt list view. It will filter matched words by a key.
 */
public class SearchPromptAdapter extends BaseAdapter implements Filterable {

    /**
     * Keeps the row's text view so a recycled row is bound without another findViewById.
     */
    private static class ViewHolder {
        TextView promptText;
    }

    private List<ThemeSearchActivity.HotWord> allWords;
    private List<ThemeSearchActivity.HotWord> filteredWords;

    private LayoutInflater inflater;

    public SearchPromptAdapter(Context context) {
        inflater = LayoutInflater.from(context);

        allWords = new ArrayList<ThemeSearchActivity.HotWord>();
        filteredWords = new ArrayList<ThemeSearchActivity.HotWord>();
    }

    @Override
    public int getCount() {
        return filteredWords == null ? 0 : filteredWords.size();
    }

    @Override
    public Object getItem(int position) {
        return filteredWords.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.item_search_prompt_word, null);
            viewHolder = new ViewHolder();
            viewHolder.promptText = (TextView) view.findViewById(R.id.prompt_item_tv);
            view.setTag(viewHolder);
        } else {
            // A recycled row already carries the holder stored by setTag when it was first
            // inflated.
            viewHolder = (ViewHolder) view.getTag();
        }
        ThemeSearchActivity.HotWord word = filteredWords.get(position);
        viewHolder.promptText.setText(word.text);
        return view;
    }

    /*
     * Filter search prompt words by key.
     * Keeps at most 10 matched words, ordered by the hot words' comparison.
     */
    private Filter filter = new Filter() {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            ArrayList<ThemeSearchActivity.HotWord> filteredItems = new ArrayList<ThemeSearchActivity.HotWord>();
            int index;
            for (ThemeSearchActivity.HotWord word : allWords) {
                final String text = word.text;
                final String key = constraint.toString();
                // A word matches on a plain substring test or a lower-cased one, so key "ab"
                // matches "xAbc" only through the second test.
                if (word.text.contains(constraint) || text.toLowerCase().contains(key.toLowerCase())) {
                    int filteredCount = filteredItems.size();
                    // Insertion step that keeps the list in descending compareTo order. It scans
                    // back past entries that compare below the word and inserts just after the
                    // first entry that is greater or equal, so ties keep their arrival order. For
                    // example, with [5, 3] and word 4, index 1 is skipped, index 0 stops the scan,
                    // and the result is [5, 4, 3].
                    for (index = filteredCount - 1; index >= 0; index--) {
                        if (filteredItems.get(index).compareTo(word) < 0) {
                            continue;
                        }
                        break;
                    }
                    filteredItems.add(index + 1, word);
                    // After the insert the size is filteredCount + 1, and index filteredCount is
                    // the last slot, so when the list grows to 11 its lowest-ranked word is
                    // dropped and the ten highest remain.
                    if (filteredCount + 1 > 10) {
                        filteredItems.remove(filteredCount);
                    }
                }
            }
            results.values = filteredItems;
            results.count = filteredItems.size();
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            filteredWords = (List<ThemeSearchActivity.HotWord>) results.values;
            // With no matches the list is marked invalid rather than changed.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    };

    @Override
    public Filter getFilter() {
        return filter;
    }

    /**
     * Sets all hot words the search prompts are filtered from.
     * <p/>
     *
     * @param allWords the allWords to set
     */
    public void setAllWords(ArrayList<ThemeSearchActivity.HotWord> allWords) {
        // Stores the caller's list itself; later filtering passes read from it.
        this.allWords = allWords;
    }

    /**
     * The filtered words containing ones matching user input.
     * <p/>
     *
     * @return the filteredWords
     */
    public List<ThemeSearchActivity.HotWord> getFilteredWords() {
        // The list returned is replaced by each new filter result, so a caller's reference can go
        // stale.
        return filteredWords;
    }
}
